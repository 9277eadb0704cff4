package app.binding;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.play.core.appupdate.e_2;
import com.google.android.play.core.appupdate.g_2;
import com.google.android.play.core.appupdate.h_2;
import com.google.android.play.core.appupdate.m_2;

import filemanager.files.fileexplorer.R;
import inject.Provider;
import views.ViewFinder;

// Holds either the views of the empty-list layout or the three providers used to build the app-update object.
public final class NoFileBinding implements Provider {
    /**
     * Which of the three fields hold what depends on the caller: bind() stores the root layout,
     * image and text; DependencyContainer stores three providers.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public NoFileBinding(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * rootView must be a ConstraintLayout containing noFileIV and textView39, or this throws.
     */
    public static NoFileBinding bind(View rootView) {
        int id = R.id.noFileIV;
        ImageView imageView = (ImageView) ViewFinder.findChildView(R.id.noFileIV, rootView);
        if (imageView != null) {
            id = R.id.textView39;
            TextView textView = (TextView) ViewFinder.findChildView(R.id.textView39, rootView);
            if (textView != null) {
                return new NoFileBinding((ConstraintLayout) rootView, imageView, textView);
            }
        }
        // id is updated before each lookup, so it names the first view that was not found.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Object get() {
        // Valid only on the provider-holding form: first and second must be Provider and third an
        // h_2, or the casts throw.
        Object updateService = ((Provider) this.first).get();
        e_2 analyticsProvider = (e_2) ((Provider) this.second).get();
        Context context = (Context) ((h_2) this.third).a.context;
        // A null context is never passed on; it fails here with a NullPointerException.
        if (context != null) {
            return new g_2((m_2) updateService, analyticsProvider, context);
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
