/*
 * Reacts to changed request parameters or a changed request configuration with one of four UI
 * updates, chosen by the kind code that each constructor sets. The owner is a view builder, and
 * first and second hold the two objects that kind needs, so the casts in onChanged depend on which
 * constructor was used. Each branch requires a non-null owner and does nothing when the new value
 * is null.
 */
package app.journey.ui;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.config.AppConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.ComplexButton;
import direction.DirectionViewBuilder;
import options.OptionSummary;
import app.request.RequestParams;
import app.request2.RequestConfig;

import java.util.List;
import java.util.Objects;

public final class ChangeObserver implements Observer {
    /**
     * The kind codes are 0 for option list visibility, 1 for the option group summary, 2 for a
     * single option element and 3 for direction text; only the constructors set it.
     */
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                OptionViewBuilder builder = (OptionViewBuilder) this.owner;
                List definitions = (List) this.first;
                List views = (List) this.second;
                RequestParams params = (RequestParams) obj;
                // Throws if the builder is missing, before the null check on the parameters.
                Objects.requireNonNull(builder);
                if (params != null) {
                    // the view of the first visible option stays hidden, later visible ones are shown
                    boolean firstVisible = true;
                    // definitions and views are parallel lists matched by index. For example,
                    // visibilities true, false, true make the views gone, gone, visible.
                    for (int i = 0; i < definitions.size(); i++) {
                        boolean isVisible = ((OptionUiDefinition) definitions.get(i)).isVisible(params);
                        int visibility = 8;
                        if (isVisible) {
                            if (firstVisible) {
                                firstVisible = false;
                            } else {
                                visibility = 0;
                            }
                            // Null view entries are skipped, so a definition without a view is
                            // allowed.
                            if (views.get(i) != null) {
                                ((View) views.get(i)).setVisibility(visibility);
                            }
                        } else {
                            if (views.get(i) != null) {
                                ((View) views.get(i)).setVisibility(View.GONE);
                            }
                        }
                    }
                    return;
                }
                return;
            }
            case 1: {
                OptionViewBuilder builder = (OptionViewBuilder) this.owner;
                OptionUiGroup optionUiGroup = (OptionUiGroup) this.first;
                ComplexButton complexButton = (ComplexButton) this.second;
                RequestParams params = (RequestParams) obj;
                Objects.requireNonNull(builder);
                // A group that hides its option description gets no state or summary update at
                // all.
                if (params != null && !optionUiGroup.isHideOptionDescription()) {
                    builder.updateViewState(complexButton, optionUiGroup, params);
                    // The summary is rebuilt from the group and the whole option map every time
                    // the parameters change.
                    complexButton.setSummaryText(OptionSummary.create(builder.context, optionUiGroup, params, params.getOptionMap()).getText());
                    return;
                }
                return;
            }
            case 2: {
                OptionViewBuilder builder = (OptionViewBuilder) this.owner;
                TextView textView = (TextView) this.first;
                OptionUiElement optionUiElement = (OptionUiElement) this.second;
                RequestParams params = (RequestParams) obj;
                Objects.requireNonNull(builder);
                if (params != null) {
                    builder.updateViewState(textView, optionUiElement, params);
                    return;
                }
                return;
            }
            // Kind 3, and any other code, lands here and treats the value as a RequestConfig.
            default: {
                DirectionViewBuilder builder = (DirectionViewBuilder) this.owner;
                TextView textView = (TextView) this.first;
                View view = (View) this.second;
                RequestConfig requestConfig = (RequestConfig) obj;
                Objects.requireNonNull(builder);
                if (requestConfig != null) {
                    Location[] directions = requestConfig.directions;
                    if (textView != null) {
                        // Only the first direction is shown; with null or empty directions the
                        // text and its description are cleared.
                        if (directions == null || directions.length <= 0) {
                            textView.setText(null);
                            textView.setContentDescription(null);
                        } else {
                            textView.setText(directions[0].getName());
                            textView.setContentDescription(builder.context.getString(R.string.haf_descr_direction_text, directions[0].getName()));
                        }
                    }
                    if (view != null) {
                        // Without directions the view is hidden; with at least one it is shown
                        // again, so it follows each new configuration.
                        if (directions == null || directions.length <= 0) {
                            view.setVisibility(View.GONE);
                            if (textView != null) {
                                textView.setContentDescription(null);
                                return;
                            }
                            return;
                        }
                        view.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    public ChangeObserver(DirectionViewBuilder builder, TextView textView, View view) {
        this.kind = 3;
        this.owner = builder;
        this.first = textView;
        this.second = view;
    }

    public ChangeObserver(OptionViewBuilder optionViewBuilder, TextView textView, OptionUiElement optionUiElement) {
        this.kind = 2;
        this.owner = optionViewBuilder;
        this.first = textView;
        this.second = optionUiElement;
    }

    public ChangeObserver(OptionViewBuilder optionViewBuilder, OptionUiGroup optionUiGroup, ComplexButton complexButton) {
        this.kind = 1;
        this.owner = optionViewBuilder;
        this.first = optionUiGroup;
        this.second = complexButton;
    }

    /**
     * Each constructor fixes the kind, and the argument order decides which object goes into first
     * and which into second.
     */
    public ChangeObserver(OptionViewBuilder optionViewBuilder, List definitions, List views) {
        this.kind = 0;
        this.owner = optionViewBuilder;
        this.first = definitions;
        this.second = views;
    }
}
