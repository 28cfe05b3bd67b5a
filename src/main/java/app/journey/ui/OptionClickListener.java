/*
 * Opens a single-choice dialog for an enumerable request option when its view is clicked. It shows
 * the element's tooltip first, then builds the dialog from the given title and value labels with
 * the currently stored value preselected. Picks are handed to a DialogClickListener bound to the
 * same owner and option.
 */
package app.journey.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import dialog.DialogFactory;
import app.networkmap.DialogClickListener;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.AppUtils;

public final class OptionClickListener implements View.OnClickListener {
    public final OptionViewBuilder owner;
    public final OptionUiElement element;
    public final EnumerableRequestOption option;
    public final String title;
    public final String[] values;

    public OptionClickListener(OptionViewBuilder optionViewBuilder, OptionUiElement optionUiElement, EnumerableRequestOption enumerableRequestOption, String title, String[] values) {
        this.owner = optionViewBuilder;
        this.element = optionUiElement;
        this.option = enumerableRequestOption;
        this.title = title;
        this.values = values;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OptionViewBuilder optionViewBuilder = this.owner;
        OptionUiElement optionUiElement = this.element;
        EnumerableRequestOption enumerableRequestOption = this.option;
        String title = this.title;
        String[] values = this.values;
        optionViewBuilder.showTooltip(optionUiElement);
        AlertDialog.Builder builder = new AlertDialog.Builder(optionViewBuilder.context);
        // Finds the preselected row by mapping the value from getOptionOrDefault to its position
        // among the option's values. The values labels must be in that same order, or the wrong
        // row is checked.
        int valueOrdinal = enumerableRequestOption.getValueOrdinal(optionViewBuilder.requestHolder.getRequestParams().getOptionOrDefault(enumerableRequestOption.getKey()));
        builder.setTitle(title);
        DialogClickListener dialogClickListener = new DialogClickListener(optionViewBuilder, enumerableRequestOption);
        builder.setSingleChoiceItems(values, valueOrdinal, dialogClickListener);
        // In debug override mode the dialog is built through DialogFactory with the title;
        // otherwise the builder creates it directly.
        AlertDialog dialog = AppUtils.isDebugOverride ? DialogFactory.createDialog(builder, title) : builder.create();
        // Only for the option keyed "baim" are the list dividers made transparent and 8 dp high,
        // which spaces the rows apart. The list view is null-checked before styling.
        if (enumerableRequestOption.getKey().equals("baim")) {
            ListView listView = dialog.getListView();
            if (listView != null) {
                listView.setDivider(new ColorDrawable(0));
                listView.setDividerHeight(AppUtils.dpToPx(optionViewBuilder.context, 8.0f));
            }
        }
        dialog.show();
    }
}
