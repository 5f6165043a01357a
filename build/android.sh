#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that the
# dependency plugin copied to target/aar, puts their classes on the class paths,
# builds R and the binary resources with Debian's aapt, writes each library's R
# from the app's symbols, and tells Robolectric where the resources are.
# Called by pom.xml (generate-sources) with the target folder.
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)
app_package=com.telrivio.app.ws.atsuzzara
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

stamp="$target/aar/.unpacked"
unpacked="$target/aar/unpacked"
if [ ! -f "$stamp" ] || [ -n "$(find "$target/aar/main" "$target/aar/test" -newer "$stamp" -name '*.aar' 2>/dev/null)" ]; then
    rm -rf "$unpacked"
    mkdir -p "$unpacked" "$target/classes" "$target/test-classes"
    for scope in main test; do
        out="$target/classes"; [ $scope = test ] && out="$target/test-classes"
        for aar in "$target/aar/$scope"/*.aar; do
            [ -f "$aar" ] || continue
            dir="$unpacked/$scope/$(basename "$aar" .aar)"
            mkdir -p "$dir"
            (cd "$dir" && jar xf "$aar")
            for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
                if [ -f "$jar" ]; then (cd "$out" && jar xf "$jar"); fi
            done
            rm -rf "$out/META-INF/MANIFEST.MF"
        done
    done
    # aapt v1 reads an older resource syntax than the libraries are written in.
    for res in "$unpacked"/main/*/res; do
        [ -d "$res" ] || continue
        find "$res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
        find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i \
            -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
            -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item type="dimen" format="fraction" name="\1">\2</item>|g' \
            -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
            -e '/<declare-styleable/,/<\/declare-styleable>/{s|<attr format="[^"]*" name="android:|<attr name="android:|g;s|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g}'
        find "$res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's|"@id/|"@+id/|g'
        # <macro> is aapt2 only: put each value where it is used.
        values="$res/values/values.xml"
        if [ -f "$values" ] && grep -q '<macro name=' "$values"; then
            awk -F'[<>"]' '/<macro name=/ { print "s|@macro/" $3 "\\([<\"]\\)|" $5 "\\1|g" }' "$values" > "$res/../macros.sed"
            sed -i '/<macro name=/d' "$values"
            find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -f "$res/../macros.sed"
        fi
    done
    touch "$stamp"
fi

# R for the app and resources.ap_
gen="$target/generated-sources/r"
symbols="$target/r-symbols"
rm -rf "$gen" "$symbols"
mkdir -p "$gen" "$symbols"
args=()
for res in "$unpacked"/main/*/res; do
    [ -d "$res" ] && args+=(-S "$res")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_" --output-text-symbols "$symbols"

# Each library's R: its names, the app's ids.
for dir in "$unpacked"/main/*; do
    [ -s "$dir/R.txt" ] || continue
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    [ -n "$package" ] && [ "$package" != "$app_package" ] || continue
    out="$gen/${package//.//}/R.java"
    [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    awk -v package="$package" '
        FNR == NR { key = $2 " " $3; $1 = $2 = $3 = ""; sub(/^ +/, ""); app[key] = $0; next }
        {
            kind = $1; type = $2; name = $3; value = app[type " " name]
            if (value == "") value = (kind == "int[]") ? "{ }" : "0"
            if (!(type in seen)) { seen[type] = 1; order[++types] = type }
            fields[type] = fields[type] "        public static " kind " " name " = " (kind == "int[]" ? "new int[] " : "") value ";\n"
        }
        END {
            print "package " package ";\n\npublic final class R {"
            for (i = 1; i <= types; i++) print "    public static final class " order[i] " {\n" fields[order[i]] "    }"
            print "}"
        }' "$symbols/R.txt" "$dir/R.txt" > "$out"
done

# Robolectric reads the binary resources from here.
config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app_package
EOF

# Google's place-details host: a certificate for maps.googleapis.com (its key for the back-end
# stand-in's HTTPS listener, the certificate alone as the tests' trust store) and a hosts file
# that sends the name to this machine; surefire's argLine points the test JVM at them.
places="$target/places"
if [ ! -f "$places/trust.p12" ]; then
    rm -rf "$places" && mkdir -p "$places"
    keytool -genkeypair -alias places -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=maps.googleapis.com" -ext SAN=dns:maps.googleapis.com \
        -storetype PKCS12 -keystore "$places/server.p12" -storepass telrivio -keypass telrivio 2>/dev/null
    keytool -exportcert -rfc -alias places -keystore "$places/server.p12" -storepass telrivio \
        -file "$places/server.pem" 2>/dev/null
    keytool -importcert -noprompt -alias places -file "$places/server.pem" \
        -storetype PKCS12 -keystore "$places/trust.p12" -storepass telrivio 2>/dev/null
fi
printf '127.0.0.1 maps.googleapis.com localhost %s\n::1 localhost\n' "$(hostname)" > "$places/hosts"
