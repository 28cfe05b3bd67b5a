/*
 * Routes clicks from three kinds of views, chosen by the constructor used. A tariff info box opens
 * an external link or a tariff detail screen. An option group header opens its info page in a
 * WebScreen. An option checkbox writes its checked state into the current request parameters. Each
 * constructor fixes type and stores its arguments as plain Objects, so the casts in onClick always
 * match the branch that reads them.
 */
package app.tariff;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import app.api.ProductInfo;
import app.config.AppConfig;
import app.journey.ui.OptionViewBuilder;
import loader.UrlResolver;
import app.screens.OptionsFragment;
import app.request.RequestParams;
import web.WebScreen;

import de.talnolor.app.ScreenHost;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.tariff.ExternalLinkController;
import de.talnolor.tariff.TariffOverviewActions;
import de.talnolor.tariff.TariffOverviewAdapter;
import de.talnolor.tariff.TariffUtils;
import de.talnolor.tracking.Webbug;

import java.util.Collection;

public final class TariffActionClickListener implements View.OnClickListener {

    public final int type;
    public final Object source;
    public final Object element;
    public final Object extra;

    public TariffActionClickListener(TariffOverviewAdapter.InfoBoxViewHolder source, TariffUtils.TariffGroup element, TariffUtils.TariffOption extra) {
        this.type = 0;
        this.source = source;
        this.element = element;
        this.extra = extra;
    }

    public TariffActionClickListener(OptionViewBuilder source, OptionUiGroup element, String title) {
        this.type = 1;
        this.source = source;
        this.element = element;
        this.extra = title;
    }

    public TariffActionClickListener(OptionViewBuilder source, OptionUiElement element, CheckBox checkBox) {
        this.type = 2;
        this.source = source;
        this.element = element;
        this.extra = checkBox;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                // Info box click: nothing happens without an adapter listener, and that listener
                // is treated as TariffOverviewActions.
                TariffOverviewAdapter.InfoBoxViewHolder holder = (TariffOverviewAdapter.InfoBoxViewHolder) source;
                TariffUtils.TariffGroup group = (TariffUtils.TariffGroup) element;
                TariffUtils.TariffOption option = (TariffUtils.TariffOption) extra;
                TariffOverviewAdapter.OverviewListener listener = holder.adapter.listener;
                if (listener != null) {
                    TariffOverviewActions actions = (TariffOverviewActions) listener;
                    ExternalLink link = option.externalLink;
                    // A link with content takes precedence: it is tied to the current tariff set
                    // and selection and opened externally, and the detail screen is not shown.
                    if (link != null && link.getContent() != null) {
                        link.setConnection(actions.tariffSet, actions.tariffSelection);
                        link.setTariffInfoBox(option);

                        ExternalLinkController.openExternalLink(actions.activity, link, actions.appConfig, "tariffinfobox-selected");
                        return;
                    }

                    final Collection<ProductInfo> fareSets = option.fareSets;
                    // Without fare sets the detail screen has nothing to show, so the click is
                    // dropped.
                    if (fareSets == null || fareSets.isEmpty()) return;

                    ConnectionDetailsFragment tariffDetailFragment = new ConnectionDetailsFragment(option, group);
                    Webbug.trackEvent("tariffinfobox-selected", new Webbug.KeyValue("type", "tariff-overview"));
                    actions.appConfig.navigate(tariffDetailFragment, 7);
                }
                break;
            case 1:
                OptionViewBuilder builder = (OptionViewBuilder) source;
                OptionUiGroup selectedOptionGroup = (OptionUiGroup) element;
                String title = (String) extra;

                OptionViewBuilder.InfoHandler infoHandler = builder.infoHandler;
                // Group info click: nothing happens unless an info handler is set, and the handler
                // is treated as OptionsControllerListener to reach its fragment.
                if (infoHandler != null) {
                    String url = selectedOptionGroup.getUrl();
                    OptionsFragment fragment = (((OptionsFragment.OptionsControllerListener) infoHandler).fragment);
                    // The <BASE_URL> placeholder is replaced by the configured base URL, or
                    // removed when the property is missing; for example <BASE_URL>/help with no
                    // property becomes /help before UrlResolver.resolve runs.
                    String replace = url.replace("<BASE_URL>", AppConfig.current.properties.getString("CONN_OPTIONS_IV_HEADER_BASE_URL", ""));
                    String resolvedUrl = UrlResolver.resolve(fragment.requireContext(), replace);
                    ScreenNavigation host = fragment.getNavigation();

                    final Bundle arguments = new Bundle();
                    arguments.putString("de.talnolor.framework.WebViewScreen.URL", resolvedUrl);
                    arguments.putString("de.talnolor.framework.WebViewScreen.TITLE", title);
                    // The WebScreen arguments carry the resolved URL, the group title and a flag
                    // set to true for calling the external browser.
                    arguments.putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true);

                    final WebScreen webScreen = new WebScreen();
                    webScreen.setArguments(arguments);

                    host.navigate(webScreen, 7);
                }
                break;
            default:
                OptionViewBuilder optionBuilder = (OptionViewBuilder) source;
                OptionUiElement optionElement = (OptionUiElement) element;
                CheckBox checkBox = (CheckBox) extra;
                // Checkbox click: the tooltip is shown first. The request parameters are then
                // read, updated with the option key mapped to the checkbox's current state, and
                // written back through setRequestParams, so the holder receives the change even if
                // getRequestParams hands out a copy.
                optionBuilder.showTooltip(optionElement);
                RequestParams requestParams = optionBuilder.requestHolder.getRequestParams();
                requestParams.putOption(optionElement.getOptionKey(), checkBox.isChecked());
                optionBuilder.requestHolder.setRequestParams(requestParams);
                break;
        }
    }
}
