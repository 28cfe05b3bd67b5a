/*
 * Takes the ProductHolder from a line-details load. When a product is present, it fills the
 * owner's LineInfoScreen message list and makes its items clickable. In every case it then updates
 * the loading view on the UI thread.
 */
package app.dralato;

import de.talnolor.utils.AppUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.api.ProductHolder;
import app.config.ListenerAdapter;
import app.journey.ui.WellaLinHeader;
import messagelist.MessageClickListener;
import messages.MessageMappingLoader;
import app.networkmap.LoadingViewUpdater;
import app.screens.LineInfoScreen;

import kotlin.Unit;

public final class LineInfoCallback extends Lambda implements Function1 {
    public final LineInfoHandler owner;

    @Override
    public Object invoke(final Object result) {
        final ProductHolder holder = (ProductHolder) result;
        // The owner must be a ListenerAdapter whose target is a LineInfoScreen; otherwise these
        // casts throw ClassCastException.
        final LineInfoScreen screen = (LineInfoScreen) ((ListenerAdapter) this.owner).target;
        // A null holder or product leaves the list untouched, but the loading view is still
        // updated below.
        if (holder != null && holder.getProduct() != null) {
            screen.messageList.setAdapter(new WellaLinHeader<>(screen.getContext(), MessageMappingLoader.getInstance(screen.getContext()).containers.get("LineInfo"), holder.getProduct()));
            screen.messageList.setOnItemClickListener(new MessageClickListener(screen.getContext()));
        }

        // Runs after both success and failure, passing false to the updater.
        AppUtils.runOnUiThread(new LoadingViewUpdater(screen, false));
        return Unit.INSTANCE;
    }

    public LineInfoCallback(final LineInfoHandler owner) {
        // The 1 passed to Lambda is the arity that matches Function1.
        super(1);
        this.owner = owner;
    }
}
