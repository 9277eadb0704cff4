/*
 * Seven Object fields hold either a provider graph built from a ContextModule or the views of a
 * dialog card with a checkbox, depending on the constructor. In the module constructor the
 * assignment order matters. Each provider is built from fields assigned above it, and every one
 * except cancelButton is wrapped by Memoizer.memoize.
 */
package app.binding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.play.core.appupdate.f_2;
import com.google.android.play.core.appupdate.h_2;

import combine.PairProvider;
import component.ContextModule;
import inject.Memoizer;
import inject.Provider;
import wrap.DelegatingProvider;

public final class DependencyContainer {
    public final Object root;

    public final Object cancelButton;

    public final Object checkBox;

    public final Object container;

    public final Object messageText;

    public final Object okButton;

    public final Object title;

    // Wires the app-update providers; here the fields hold providers instead of views.
    public DependencyContainer( ContextModule module) {
        // root refers to the container itself, not to a view.
        this.root = this;
        // This provider is the base that okButton, checkBox, container and messageText all read
        // from.
        this.cancelButton = new h_2(module);
        this.okButton = Memoizer.memoize(new f_2((Provider) this.cancelButton, 1));
        // checkBox pairs the two providers above. It has to be assigned after okButton, otherwise
        // the pair would receive null.
        this.checkBox = Memoizer.memoize(new PairProvider(this.cancelButton, this.okButton));
        this.container = Memoizer.memoize(new f_2((Provider) this.cancelButton, 0));
        // NoFileBinding is used here only as a holder for three objects, through its three-Object
        // constructor.
        this.messageText = Memoizer.memoize(new NoFileBinding(this.checkBox, this.container, this.cancelButton));
        // title delegates to the memoized messageText provider, so it must be assigned last.
        this.title = Memoizer.memoize(new DelegatingProvider((Provider) this.messageText));
    }

    /**
     * The dialog constructor stores each view in the field of the same name.
     */
    public DependencyContainer(CardView root, AppCompatButton cancelButton, MaterialCheckBox checkBox, ConstraintLayout container,
                               TextView messageText, AppCompatButton okButton, TextView title) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.checkBox = checkBox;
        this.container = container;
        this.messageText = messageText;
        this.okButton = okButton;
        this.title = title;
    }
}
