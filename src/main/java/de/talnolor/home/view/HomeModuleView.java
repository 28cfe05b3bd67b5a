package de.talnolor.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import de.talnolor.common.R;

/**
 * One module of the home screen: a vertical view that starts with its caption (hidden while it has
 * none); the module's content follows below it.
 */
public class HomeModuleView extends LinearLayout {

    /** The name the module is tracked under. */
    public String moduleTrackingName;

    public HomeModuleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        HomeModuleCaptionView caption = new HomeModuleCaptionView(context);
        caption.setId(R.id.home_module_caption_view);
        caption.setVisibility(GONE);
        addView(caption);
    }

    public void setCaption(CharSequence caption) {
        HomeModuleCaptionView captionView = findViewById(R.id.home_module_caption_view);
        captionView.setText(caption);
        captionView.setVisibility(TextUtils.isEmpty(caption) ? GONE : VISIBLE);
    }

    public void setModuleTrackingName(String trackingName) {
        this.moduleTrackingName = trackingName;
    }
}
