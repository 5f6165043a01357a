/*
 * Maps typed email text to a Boolean saying whether NetworkUtils.isValidEmail accepts it, for use
 * as an RxJava map step. It rejects null input and has no state besides its shared INSTANCE.
 */
package telrivio.android.signi_up.sign2;

import kotlin.jvm.internal.Intrinsics;

import telrivio.android.NetworkUtils;

final class EmailValidator<T,R>  implements io.reactivex.functions.Function<T, R> {

    public static final EmailValidator INSTANCE = new EmailValidator<>();

    public final boolean isValidEmail(CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "input");
        return NetworkUtils.INSTANCE.isValidEmail(input.toString());
    }

    @Override
    public Object apply(Object o) {
        return isValidEmail((CharSequence) o);
    }

}
