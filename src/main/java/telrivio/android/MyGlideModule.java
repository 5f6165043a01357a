/*
 * Subclasses AppGlideModule without overriding anything, so Glide keeps its default options.
 */
package telrivio.android;

import com.bumptech.glide.module.AppGlideModule;

public final class MyGlideModule extends AppGlideModule {
}
