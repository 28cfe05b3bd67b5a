package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseScreen;

import de.talnolor.app.dataflow.FragmentResultManager;

/**
 * Tells that the subscription is set up; leaving it hands the result key a result, so the screen
 * below shows its new push state.
 */
public class SubscriptionCompleteScreen extends BaseScreen {

    public static final String ARG_RESULT_KEY = "SubscriptionCompleteScreen.resultKey";

    public static SubscriptionCompleteScreen newInstance(String scopeName, String resultKey) {
        return withArguments(new SubscriptionCompleteScreen(), scopeName, resultKey);
    }

    /** Gives the screen the scope name of its view models and the key of its result. */
    public static <T extends BaseScreen> T withArguments(T screen, String scopeName, String resultKey) {
        Bundle args = new Bundle();
        args.putString("ScopedViewModels.scopeName", scopeName);
        args.putString(ARG_RESULT_KEY, resultKey);
        screen.setArguments(args);
        return screen;
    }

    /** Hands the screen's result key, if it has one, a result. */
    public static void sendResult(BaseScreen screen) {
        String key = screen.getArguments() == null ? null : screen.getArguments().getString(ARG_RESULT_KEY);
        if (key != null) {
            FragmentResultManager.INSTANCE.setResult(key, new Bundle());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        text.setText(de.talnolor.common.R.string.haf_push_setup_success);
        return text;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendResult(this);
    }
}
