package app.dralato;

import de.talnolor.utils.AppUtils;

import eg.l_2;

import fg.k_2;

import app.api.ProductHolder;
import app.config.ListenerAdapter;
import app.journey.ui.WellaLinHeader;
import app.listeners.MessageItemClickListener;
import messages.MessageMappingLoader;
import app.networkmap.ProgressRunnable;
import app.screens.LineInfoScreen;

import vf.r_2;

public final class LineInfoCallback extends k_2 implements l_2 {
    public final LineInfoHandler owner;

    @Override
    public Object m(final Object result) {
        // The owner's ListenerAdapter target must be a LineInfoScreen, or the cast fails.
        final ProductHolder holder = (ProductHolder) result;
        final LineInfoScreen screen = (LineInfoScreen) ((ListenerAdapter) this.owner).target;
        // Without a holder or product, the message list keeps its previous adapter and click
        // listener.
        if (holder != null && holder.getProduct() != null) {
            screen.messageList.setAdapter(new WellaLinHeader<>(screen.getContext(), MessageMappingLoader.getInstance(screen.getContext()).containers.get("LineInfo"), holder.getProduct()));
            screen.messageList.setOnItemClickListener(new MessageItemClickListener(screen.getContext()));
        }

        // The progress indicator is turned off in every case, including a missing result.
        AppUtils.runOnUiThread(new ProgressRunnable(screen, false));
        return r_2.a;
    }

    public LineInfoCallback(final LineInfoHandler owner) {
        super(1);
        this.owner = owner;
    }
}
