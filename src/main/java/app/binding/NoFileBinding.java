/*
 * Binds an empty-state layout. bind() requires an image (noFileIV) and a text (textView39) under a
 * ConstraintLayout root and stores all three in untyped fields. The public three-Object
 * constructor accepts any triple, and the dependency container uses it to hold three providers.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import filemanager.files.fileexplorer.R;
import androidx.viewbinding.ViewBindings;

// Holds the views of the empty-list layout.
public final class NoFileBinding {
    /**
     * bind() stores the root layout, the image and the text.
     */
    public final Object first;
    /**
     * After bind() this holds the ImageView.
     */
    public final Object second;
    /**
     * After bind() this holds the TextView.
     */
    public final Object third;

    public NoFileBinding(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static NoFileBinding bind(View rootView) {
        // id starts at noFileIV, so if the image is not found the message names it.
        int id = R.id.noFileIV;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.noFileIV);
        if (imageView != null) {
            id = R.id.textView39;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView39);
            if (textView != null) {
                return new NoFileBinding((ConstraintLayout) rootView, imageView, textView);
            }
        }
        // id is noFileIV or textView39, whichever lookup returned null first.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Casts first to View. On an instance built from non-View objects, such as the providers in
     * the dependency container, this throws ClassCastException.
     */
    public View getRoot() { return (View) first; }
}
