/*
 * Renders one section of a connection as an expandable row. setSection reads a JourneySection and
 * its Connection, fills message lists from the message mapping containers, splits the section's
 * attributes into icon, high-priority and remaining lists, and sets the product text, dividers,
 * frequency and altitude texts. setExpanded then switches which of these parts are visible, starts
 * the walk preview map and, for bike sections with a profile URL, loads the height profile into a
 * WebView. Both methods end by rebuilding the accessibility description from whichever views are
 * visible at that point. The walk preview map is prepared on a background thread by
 * PreviewMapLoader, and mapLoadPending carries a pending load across detach, hide, attach and
 * show.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import screens.PartialSearchClickListener;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyProperty;
import de.talnolor.data.Product;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;

import functions.MapViewModelCallback;

import app.talnolor.utils.TalnolorUiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import productline.ViewModelObserver;
import productline.MapViewModelObserver;
import productline.UiRunnable;
import productline.BikeHeightWebViewClient;

import app.api.ExtendedJourney;
import app.api.IndividualSection;
import app.api.JourneyList;
import app.api.JourneyDetails;
import app.api.NamedItem;
import app.api.Connection;
import app.api.JourneySection;
import app.api.Attribute;

import format.AttributeFormatter;
import app.format.LineColors;
import app.format.ProductIcon;
import app.format.TextFormat;
import app.format.ViewUtils;

import app.journey.ui.IconAttributeAdapter;
import app.journey.ui.WellaLinHeader;
import app.journey.ui.StopsAdapter;
import app.journey.ui.TextAttributeAdapter;

import span.IconSpan;
import spans.SignetSpan;

import profile.ProfileHelper;

import heightprofile.HeightProfileHelper;

import formatting.AboMessageFormatter;
import formatting.TimeSuffixFormatter;

import messages.MessageMappingLoader;

import mapstate.MapStateHolder;

import app.config.AppConfig;


import compat.FragmentHost;

import kotlin.Unit;

/**
 * Displays a journey section with product icon, line name, direction, messages and attributes.
 */
public class ProductLineView extends ExpandableView {

    public static final int NO_VALUE = 0;

    /**
     * Kept from the constructor; setSection uses it for adapters, the message mapping loader and
     * string resources.
     */
    public Context context;

    /**
     * Set only by setSection; setExpanded, buildContentDescription and the preview-map checks all
     * read it.
     */
    public JourneySection journey;
    public Connection connection;

    /**
     * These view references are looked up once in the constructor and may be null when the
     * inflated layout lacks that id, which is why most uses check for null first.
     */
    public ImageView productIcon;
    public TextView productText;
    public ProductSignetView lineNameSignet;
    public TextView directionText;
    public TextView productInfosText;
    public TextView operatorText;
    public ImageButton rightActionButton;
    /**
     * Mirrors the last value passed to setExpanded. setSection reads it to pick divider colours
     * and which message list to show, and the preview-map loader checks it again after its wait.
     */
    public boolean expanded = false;

    /**
     * Read only by setSection, so a change takes effect on the next setSection call.
     */
    public boolean showBottomDivider = false;

    public CustomListView upperMessageList;
    public CustomListView lowerMessageList;
    public CustomListView iconizedMessageList;
    public CustomListView iconizedAttributeList;
    public CustomListView highPriorityAttributeList;
    public CustomListView attributeList;
    public HeightProfileHelper heightProfileHelper;
    public PerlView perlView;

    /**
     * Adapters for three named message mapping containers. Each is created in setSection only when
     * its list view exists, and buildContentDescription appends their labels.
     */
    public WellaLinHeader<JourneySection> closedJourneyAdapter;
    public WellaLinHeader<JourneySection> openedJourneyAdapter;
    public WellaLinHeader<JourneySection> infoJourneyAdapter;

    /**
     * Attributes that have a drawable icon. They are collected in setSection only for sections
     * that are not IndividualSection, and at most four are kept.
     */
    public final List<JourneyProperty<Attribute>> priorityAttributes = new ArrayList<>();
    /**
     * Attributes whose priority lies between 0 and the IMPORTANT_ATTRIBUTE_THRESHOLD setting
     * (default 2). They are shown as text in highPriorityAttributeList.
     */
    public final List<JourneyProperty<Attribute>> highPriorityAttributes = new ArrayList<>();
    /**
     * Every attribute that is in neither list above. They are shown in attributeList and counted
     * by shouldShowExpander.
     */
    public final List<JourneyProperty<Attribute>> remainingAttributes = new ArrayList<>();
    /** All attributes of the section, in its order (the screen's legend lists them). */
    public final List<JourneyProperty<Attribute>> properties = new ArrayList<>();

    /**
     * Set when the view is detached or hidden while the expanded preview map is already added. It
     * is consumed with compareAndSet on attach or show, so the reload runs only once.
     */
    public final AtomicBoolean mapLoadPending = new AtomicBoolean(false);
    /**
     * Both observers are constructed with a reference to this view.
     */
    public final Observer<Unit> viewModelObserver = new ViewModelObserver(this);
    public final MapViewModelCallback<MapViewModel, MapStateHolder, Unit> mapViewModelObserver = new MapViewModelObserver(this);

    public TextView transferProductName;
    public ImageView transferProductIcon;
    public TextView productCycleText;
    public View travelInfosLayout;
    public TextView positiveAltitudeText;
    public TextView negativeAltitudeText;
    public TextView maximumAltitudeText;
    public TextView minimumAltitudeText;

    public TextView partialSearchButton;
    public ProfileHelper profileHelper;

    public PartialSearchListener partialSearchListener;
    /** The minutes a partial search may move earlier or later, and the one offered first. */
    public PartialSearchSteps partialSearchSteps;
    public static final int DEFAULT_FLAGS = 0;

    public static class PartialSearchSteps {
        public int[] values;
        public int defaultIndex;
    }

    public View mapWalkPreview;
    /**
     * Generated in the constructor and assigned to mapWalkPreview. shouldShowWalkPreviewMap finds
     * the preview only through this id, and it stays 0 when the layout has no preview view.
     */
    public int walkPreviewId;
    /**
     * Created lazily by PreviewMapLoader on its background thread and read on the UI thread in the
     * detach and visibility callbacks.
     */
    @Nullable public MapScreen mapScreen;
    @Nullable public MapStateHolder mapViewModelState;

    /**
     * Both values are only stored by their setters within this class.
     */
    public String previewMapContentDescription;
    public View.OnClickListener previewMapClickListener;

    /**
     * Inflates the product line layout into this view and caches references to its child views.
     * The partial-search button gets its click listener here, and the walk preview view gets a
     * freshly generated id. The view is clickable unless the XML sets android:clickable to false.
     */
    public ProductLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_product_line, this, true);
        perlView = findViewById(R.id.perl);
        productIcon = findViewById(R.id.image_product_icon);
        productText = findViewById(de.talnolor.common.R.id.text_product);
        lineNameSignet = findViewById(de.talnolor.common.R.id.text_line_name);
        directionText = findViewById(de.talnolor.common.R.id.text_direction);
        operatorText = findViewById(de.talnolor.common.R.id.text_operator);
        productInfosText = findViewById(de.talnolor.common.R.id.text_product_infos);
        rightActionButton = findViewById(de.talnolor.common.R.id.button_right_action);

        upperMessageList = findViewById(R.id.rt_upper_message_list);
        lowerMessageList = findViewById(de.talnolor.common.R.id.rt_lower_message_list);
        iconizedMessageList = findViewById(de.talnolor.common.R.id.rt_iconized_message_list);
        iconizedAttributeList = findViewById(de.talnolor.common.R.id.iconized_product_attr_list);
        highPriorityAttributeList = findViewById(de.talnolor.common.R.id.high_prio_product_attr_list);
        attributeList = findViewById(R.id.product_attr_list);
        transferProductIcon = findViewById(de.talnolor.common.R.id.image_product_icon_transfer);
        transferProductName = findViewById(de.talnolor.common.R.id.text_product_name_transfer);
        productCycleText = findViewById(de.talnolor.common.R.id.text_product_cycle);
        travelInfosLayout = findViewById(de.talnolor.common.R.id.layout_connection_travel_infos);
        positiveAltitudeText = findViewById(R.id.text_connection_positive_altitude);
        negativeAltitudeText = findViewById(R.id.text_connection_negative_altitude);
        maximumAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_maximum_altitude);
        minimumAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_minimum_altitude);
        partialSearchButton = findViewById(de.talnolor.common.R.id.button_partial_search);
        // The partial-search button is optional in the layout; its click handler receives this
        // view.
        if (partialSearchButton != null) {
            partialSearchButton.setOnClickListener(new PartialSearchClickListener(this));
        }

        mapWalkPreview = findViewById(de.talnolor.common.R.id.map_walk_preview);
        if (mapWalkPreview != null) {
            // Replaces the layout id with a generated one; shouldShowWalkPreviewMap later looks
            // the preview up by this new id.
            walkPreviewId = ViewUtils.generateViewId();
            mapWalkPreview.setId(walkPreviewId);
        }
        profileHelper = new ProfileHelper(context);

        // Reads android:clickable from the XML attributes, and a missing attribute yields true.
        // The TypedArray is recycled in finally even if reading it fails.
        TypedArray atts = getContext().getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.clickable}, 0, 0);
        try {
            setClickable(atts.getBoolean(0, true));
        } finally {
            atts.recycle();
        }
    }

    /**
     * Recolours both bottom dividers for the expanded or collapsed state without touching their
     * visibility, which only setSection decides.
     */
    private void updateBottomDividers(boolean isExpanded) {
        View bottomDiv = findViewById(R.id.divider_bottom);
        if (bottomDiv != null) {
            bottomDiv.setBackgroundResource(isExpanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }

        bottomDiv = findViewById(R.id.divider_bottom_start);
        if (bottomDiv != null) {
            bottomDiv.setBackgroundResource(isExpanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }
    }

    /**
     * Sets whether the divider on the bottom of this journey view is shown.
     */
    public void setShowBottomDivider(boolean showDivider) {
        // Only stores the flag. setSection reads it, so call this before setSection for it to
        // apply.
        showBottomDivider = showDivider;
    }

    /**
     * Passing -1 hides the button as INVISIBLE, which keeps its layout space. Any other id sets
     * the image and shows the button. Nothing happens when the layout has no right action button.
     */
    public void setRightCommandButtonIcon(@DrawableRes int resId) {
        if (rightActionButton != null) {
            if (resId == -1) {
                rightActionButton.setVisibility(View.INVISIBLE);
            } else {
                rightActionButton.setImageResource(resId);
                rightActionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setRightCommandButtonDescription(String description) {
        if (rightActionButton != null) {
            rightActionButton.setContentDescription(description);
        }
    }

    public void setRightCommandButtonClickable(boolean clickable) {
        if (rightActionButton != null) {
            rightActionButton.setClickable(clickable);
        }
    }

    public void setRightCommandButtonBackground(Drawable backgroundDrawable) {
        if (rightActionButton != null) {
            rightActionButton.setBackground(backgroundDrawable);
        }
    }

    public void setRightCommandButtonListener(OnClickListener listener) {
        if (rightActionButton != null) {
            rightActionButton.setOnClickListener(listener);
        }
    }

    public void setPartialSearchListener(PartialSearchListener partialSearchListener) {
        this.partialSearchListener = partialSearchListener;
    }

    /**
     * Initializes the parts of view with general section info as product type
     * Fills journey notes and generic warnings to their list views.
     * Handles visibility of everything.
     *
     * @param sec     the journey containing basic section info
     * @param conn    the details containing all stops
     */
    public final void setSection(JourneySection sec, Connection conn) {
        // setExpanded dereferences heightProfileHelper, which is created just below, so calling
        // setExpanded before this method throws a NullPointerException.
        this.journey = sec;
        this.connection = conn;

        // needed later for bike height profile
        heightProfileHelper = new HeightProfileHelper(sec);

        // Each message list gets an adapter built from a named container of the mapping loader. A
        // list view absent from the layout leaves its adapter field as it was after any previous
        // call.
        MessageMappingLoader mapLoader = MessageMappingLoader.getInstance(context);

        if (upperMessageList != null) {
            closedJourneyAdapter = new WellaLinHeader(context, mapLoader.containers.get("ConnectionDetailsJourneyClosed"), sec, false);
            upperMessageList.setAdapter(closedJourneyAdapter);
        }

        if (lowerMessageList != null) {
            openedJourneyAdapter = new WellaLinHeader(context, mapLoader.containers.get("ConnectionDetailsJourneyOpened"), sec, false);
            lowerMessageList.setAdapter(openedJourneyAdapter);
        }

        if (iconizedMessageList != null){
            infoJourneyAdapter = new WellaLinHeader(context, mapLoader.containers.get("ConnectionDetailsJourneyInfo"), sec, false);
            iconizedMessageList.setAdapter(infoJourneyAdapter);
        }

        // All four lists are cleared first so that repeated setSection calls do not accumulate
        // attributes.
        priorityAttributes.clear();
        properties.clear();
        highPriorityAttributes.clear();
        remainingAttributes.clear();
        boolean hasPrioritySet = false;
        // The icon-priority selection below runs only for sections that are not IndividualSection.
        boolean skipFiltering = !(journey instanceof IndividualSection);
        for (int i = 0; i < journey.getAttributes().size(); i++) {
            JourneyProperty<Attribute> attribute = journey.getAttributes().get(i);
            // A priority from 0 up to the threshold counts as high priority. With the default
            // threshold of 2, priorities 0, 1 and 2 go here, while 3 or -1 fall through.
            if (attribute.getItem().getPriority() >= 0 && attribute.getItem().getPriority() <= AppConfig.current.properties.getInt("IMPORTANT_ATTRIBUTE_THRESHOLD", 2)) {
                highPriorityAttributes.add(attribute);
            } else if(skipFiltering){
                // Only attributes whose formatter icon name resolves to a drawable take part. Up
                // to four are collected. When a fifth arrives, the fourth is removed and
                // hasPrioritySet blocks further additions, so five or more iconised attributes
                // leave only the first three, while exactly four keep all four.
                boolean hasResource = GraphicUtils.getDrawableId(getContext(), new AttributeFormatter(getContext(), attribute.getItem()).iconName, 0) != 0;
                if (hasResource) {
                    if(priorityAttributes.size() == 4){
                        priorityAttributes.remove(3);
                        hasPrioritySet = true;
                    }
                    else if(!hasPrioritySet){
                        priorityAttributes.add(attribute);
                    }
                }
            }
            // Every attribute first goes into remainingAttributes and properties. The two
            // removeAll calls below then take out those already placed in the high-priority and
            // icon lists.
            remainingAttributes.add(attribute);
            properties.add(attribute);

        }

        remainingAttributes.removeAll(highPriorityAttributes);
        remainingAttributes.removeAll(priorityAttributes);

        // The product icon bitmap is scaled to the configured maximum icon height in pixels.
        ProductIcon productIcon = new ProductIcon(getContext(), sec);
        if (this.productIcon != null) {
            this.productIcon.setImageBitmap(
                    productIcon.getBitmap(
                            context.getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_journey_details_product_icon_maxheight)
                    )
            );
        }

        // Divider visibility follows showBottomDivider, and its colour follows the current
        // expanded state.
        View bottomDiv = findViewById(R.id.divider_bottom);
        if (bottomDiv != null) {
            bottomDiv.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
            bottomDiv.setBackgroundResource(expanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }

        bottomDiv = findViewById(R.id.divider_bottom_start);
        if (bottomDiv != null) {
            // The start divider also depends on the perlDividerStartVisibility theme attribute.
            // Its integer (2 when unset) indexes ViewUtils.VISIBILITIES, and the divider shows
            // only when that entry is View.VISIBLE and showBottomDivider is true.
            TypedArray atts = getContext().obtainStyledAttributes(new int[]{de.talnolor.R.attr.perlDividerStartVisibility});
            int startVisibilityAttr = atts.getInteger(0, 2);
            int startVisibility = ViewUtils.VISIBILITIES[startVisibilityAttr];
            ViewUtils.setVisible(bottomDiv, showBottomDivider && (startVisibility == View.VISIBLE));
            atts.recycle();
            bottomDiv.setBackgroundResource(expanded ? de.talnolor.common.R.color.haf_divider_expanded : de.talnolor.common.R.color.haf_divider_collapsed);
        }

        // A combined productText view, when present, is used instead of the separate signet and
        // direction views; only one of the two branches is filled.
        if (productText != null) {
            Context context = this.context;
            JourneySection section = this.journey;

            ProductIcon prodIcon = new ProductIcon(context, section);
            SpannableStringBuilder productBuilder = new SpannableStringBuilder();

            // Product sections use the short name of their icon; all other sections use the
            // generic type name.
            String prodName = section instanceof Product ? ((Product) section).getIcon().getShortName() : TextFormat.typeName(context, section);

            // For ExtendedJourney the name is wrapped in a SignetSpan built from the product
            // icon's resource, colours and name. The text is bold when PRODUCT_SIGNETS_BOLD_TEXT
            // is set.
            if (section instanceof ExtendedJourney) {
                int icon = prodIcon.getIconResId();
                int textColor = prodIcon.product.getForegroundColor();
                int colorBackground = prodIcon.getColor();
                String trainNumber = prodIcon.getName();
                boolean boldTextBackground = AppConfig.current.getBoolean("PRODUCT_SIGNETS_BOLD_TEXT", false);
                productBuilder.append(prodName, new SignetSpan(context, icon, textColor, colorBackground, trainNumber, boldTextBackground), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                productBuilder.append(prodName);
            }

            int index = productBuilder.length();
            if (productBuilder.length() != index) {
                productBuilder.insert(index, "\u00a0");
            }

            productBuilder.append(" ");

            String descriptor;
            if (section instanceof ExtendedJourney) {
                descriptor = TextFormat.destinationName((ExtendedJourney) section);
            } else {
                descriptor = "";
            }

            // The destination is appended behind an arrow icon span only when it is non-empty.
            // Sections that are not ExtendedJourney have an empty descriptor and get no arrow.
            if (!TextUtils.isEmpty(descriptor)) {
                productBuilder.append(context.getString(R.string.haf_descr_arrow_right), new IconSpan(context, R.drawable.haf_ic_direction_to), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                productBuilder.append("\u00a0");
                productBuilder.append(section instanceof ExtendedJourney ? TextFormat.destinationName((ExtendedJourney) section) : "");
            }

            productText.setText(productBuilder);
        } else if (lineNameSignet != null) {
            // Without a combined text view, ExtendedJourney shows the line signet and a direction
            // label, while IndividualSection hides the signet and shows its type name in the walk
            // style. Other section types leave these views untouched.
            if (journey instanceof ExtendedJourney) {
                lineNameSignet.setProductAndVisibility((ExtendedJourney) journey);
                findViewById(de.talnolor.common.R.id.image_arrow).setVisibility(View.GONE);
                CharSequence directionTextString = TextFormat.directionLabel(getContext(), TextFormat.destinationName((ExtendedJourney) journey), true);
                if (directionText != null) {
                    directionText.setText(directionTextString);
                }
            } else if (journey instanceof IndividualSection) {
                lineNameSignet.setVisibility(View.GONE);
                findViewById(de.talnolor.common.R.id.image_arrow).setVisibility(View.GONE);

                if (directionText != null) {
                    directionText.setText(TextFormat.typeName(context, journey));
                    directionText.setTextAppearance(R.style.HaCon_Widget_Stop_Walk);
                }
            }
        }

        // The operator line is handled only when CONNECTION_DETAILS_SHOW_OPERATOR is enabled and
        // the journey is an ExtendedJourney. Its visibility then follows whether any text was set,
        // so a missing operator or name hides it.
        if (operatorText != null && journey instanceof ExtendedJourney && AppConfig.current.getBoolean("CONNECTION_DETAILS_SHOW_OPERATOR", false)) {
            NamedItem operator = ((ExtendedJourney) journey).getOperator();
            if (operator != null && operator.getName() != null) {
                String line = context.getString(de.talnolor.common.R.string.haf_operator, TalnolorUiUtils.formatName(operator.getName(), operator.getId()));
                TalnolorUiUtils.applyText(operatorText, line);
            } else {
                operatorText.setText(null);
            }
            ViewUtils.setVisible(operatorText, !TextUtils.isEmpty(operatorText.getText()));
        }

        // Product info is shown only for ExtendedJourney; for other sections the view keeps
        // whatever visibility it had.
        if (productInfosText != null && journey instanceof ExtendedJourney) {
            productInfosText.setText(TextFormat.detailLine(getContext(), journey, true, false, false, true));
            productInfosText.setVisibility(View.VISIBLE);
        }
        // The transfer product views are hidden whenever both exist.
        if (transferProductIcon != null && transferProductName != null) {
            transferProductIcon.setVisibility(View.GONE);
            transferProductName.setVisibility(View.GONE);
        }

        // Closed-state messages show only while collapsed and opened-state messages only while
        // expanded, each only if its adapter has items. setExpanded keeps the same rule when
        // toggling.
        if (upperMessageList != null) {
            upperMessageList.setVisibility((upperMessageList.adapter != null && upperMessageList.adapter.getItemCount() > 0 && !expanded) ? View.VISIBLE : View.GONE);
        }

        if (lowerMessageList != null) {
            lowerMessageList.setVisibility((lowerMessageList.adapter != null && lowerMessageList.adapter.getItemCount() > 0 && expanded) ? View.VISIBLE : View.GONE);
        }

        if (iconizedMessageList != null) {
            iconizedMessageList.setVisibility((iconizedMessageList.adapter != null && iconizedMessageList.adapter.getItemCount() > 0) ? View.VISIBLE : View.GONE);
        }

        if (iconizedAttributeList != null) {
            iconizedAttributeList.setAdapter(new IconAttributeAdapter(getContext(), journey.getAttributes(), priorityAttributes));
        }

        if (highPriorityAttributeList != null) {
            TextAttributeAdapter attributeAdapter;
            // JourneyDetails sections get a StopsAdapter instead of the plain text adapter. Both
            // take the high-priority subset, and the list hides when that subset is empty.
            if(journey instanceof JourneyDetails){
                attributeAdapter = new StopsAdapter(getContext(), (JourneyDetails)journey, highPriorityAttributes);
            } else {
                attributeAdapter = new TextAttributeAdapter(getContext(), journey.getAttributes(), highPriorityAttributes);
            }
            highPriorityAttributeList.setAdapter(attributeAdapter);
            highPriorityAttributeList.setVisibility(highPriorityAttributes.size() == 0 ? View.GONE : View.VISIBLE);
        }

        if (attributeList != null) {
            TextAttributeAdapter attributeAdapter;
            if(journey instanceof JourneyDetails){
                attributeAdapter = new StopsAdapter(getContext(), (JourneyDetails)journey, remainingAttributes);
            } else {
                attributeAdapter = new TextAttributeAdapter(getContext(), journey.getAttributes(), remainingAttributes);
            }
            // When deviations are enabled, the adapter's skipEmpty flag is set for deviation-type
            // individual sections.
            if (AppConfig.current.isDeviationEnabled()) {
                attributeAdapter.skipEmpty = journey instanceof IndividualSection && ((IndividualSection) journey).getType() == TalnolorDataTypes.IVGisType.DEVIATION;
            }
            attributeList.setAdapter(attributeAdapter);
            // The list is hidden here only when the section has no attributes at all; otherwise it
            // keeps its prior visibility until setExpanded decides.
            if (journey.getAttributes().size() == 0) {
                attributeList.setVisibility(View.GONE);
            }
            // With deviations enabled, a collapsed deviation section that has remaining attributes
            // still shows its list without being expanded.
            if (AppConfig.current.isDeviationEnabled() && (!remainingAttributes.isEmpty() && attributeList.getVisibility() != View.VISIBLE && !expanded)) {
                if(journey instanceof IndividualSection && ((IndividualSection) journey).getType() == TalnolorDataTypes.IVGisType.DEVIATION)
                    attributeList.setVisibility(View.VISIBLE);
            }
        }

        if (perlView != null) {
            // The perl line takes the style and colour that LineColors derives from the section.
            LineColors lineColors = LineColors.forSection(context, journey);
            perlView.setLineStyle(lineColors.getLineStyle());
            perlView.setColor(lineColors.getColor());
        }

        if (productCycleText != null) {
            String frequencyText = null;

            // The frequency text comes from one of three cases: a list of alternative departures,
            // a span, or an exact interval. For example, offset 5 with total count 10 gives the
            // span text with 5 and 10, while offset 10 with total 10, or offset 12 with total 10,
            // gives the exact text with the offset.
            if (journey instanceof ExtendedJourney && ((ExtendedJourney)journey).getFrequency() != null) {
                JourneyList frequency = ((ExtendedJourney)journey).getFrequency();
                int beginInterval = frequency.getOffset();
                int endInterval = frequency.getTotalCount();

                if (frequency.getJourneys() != null && frequency.getJourneys().size() > 0) {
                    // alternative departures are given: list their departure times
                    StringBuilder alternatives = new StringBuilder();
                    // Each alternative contributes the departure time of its first stop, and
                    // journeys without stop details are skipped. If all are skipped, frequencyText
                    // stays null and the view hides.
                    for (Journey journey : frequency.getJourneys()) {
                        JourneyDetails allStops = journey.getAllStops();
                        if (allStops != null && allStops.getStopCount2() != 0) {
                            if (alternatives.length() > 0) {
                                alternatives.append(getContext().getString(de.talnolor.common.R.string.haf_frequency_alternative_divider));
                            }
                            alternatives.append(TextFormat.timeOrPlaceholder(getContext(), allStops.getStop(0).getDepartureTime(), false));
                        }
                    }

                    if (alternatives.length() != 0) {
                        frequencyText = getContext().getString(de.talnolor.common.R.string.haf_frequency_alternatives, alternatives.toString());
                    }
                } else {
                    // no alternatives: show the interval span, or the exact interval
                    if (beginInterval != endInterval && beginInterval <= endInterval) {
                        frequencyText = getContext().getString(de.talnolor.common.R.string.haf_frequency_span, beginInterval, endInterval);
                    } else {
                        frequencyText = getContext().getString(de.talnolor.common.R.string.haf_frequency_exact, beginInterval);
                    }
                }
            }

            // Sections that are not ExtendedJourney, or that have no frequency, leave
            // frequencyText null, which hides the view.
            productCycleText.setText(frequencyText);
            productCycleText.setVisibility(TextUtils.isEmpty(frequencyText) ? View.GONE : View.VISIBLE);
        }

        // Each of the four altitude texts is shown only for IndividualSection; a value below 0
        // counts as absent and hides the text.
        if (positiveAltitudeText != null) {
            if (journey instanceof IndividualSection && journey.getPositiveAltitude() >= 0) {
                positiveAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_positive_altitude, TextFormat.formatAltitude(context, journey.getPositiveAltitude())));
                positiveAltitudeText.setVisibility(View.VISIBLE);
            } else {
                positiveAltitudeText.setVisibility(View.GONE);
            }
        }

        if (negativeAltitudeText != null) {
            if (journey instanceof IndividualSection && journey.getNegativeAltitude() >= 0) {
                negativeAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_negative_altitude, TextFormat.formatAltitude(context, journey.getNegativeAltitude())));
                negativeAltitudeText.setVisibility(View.VISIBLE);
            } else {
                negativeAltitudeText.setVisibility(View.GONE);
            }
        }

        if (maximumAltitudeText != null) {
            if (journey instanceof IndividualSection && journey.getMaximumAltitude() >= 0) {
                maximumAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_maximum_altitude, TextFormat.formatAltitude(context, journey.getMaximumAltitude())));
                maximumAltitudeText.setVisibility(View.VISIBLE);
            } else {
                maximumAltitudeText.setVisibility(View.GONE);
            }
        }

        if (minimumAltitudeText != null) {
            if (journey instanceof IndividualSection && journey.getMinimumAltitude() >= 0) {
                minimumAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_minimum_altitude, TextFormat.formatAltitude(context, journey.getMinimumAltitude())));
                minimumAltitudeText.setVisibility(View.VISIBLE);
            } else {
                minimumAltitudeText.setVisibility(View.GONE);
            }
        }

        // The description is built last because it reads the visibility of the views set above.
        setContentDescription(buildContentDescription());
    }

    /**
     * Builds the spoken description in a fixed order: section prefix and type, then direction,
     * then the text of each visible info view joined by semicolons, then the message label for the
     * current expanded state, then all attributes, and finally the visible altitude texts. Because
     * it reads view visibility, it reflects the state left by the last setSection or setExpanded
     * call.
     */
    public final CharSequence buildContentDescription() {
        Context context = getContext();
        JourneySection journey = this.journey;
        Resources res = context.getResources();

        StringBuilder descrBuilder = new StringBuilder();
        boolean isExtendedJourney = journey instanceof ExtendedJourney;
        String attributeText = "";
        // Only ExtendedJourney gets the section prefix string; other sections start with just the
        // space.
        descrBuilder.append(isExtendedJourney ? res.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block) : "");
        descrBuilder.append(" ");
        descrBuilder.append(AboMessageFormatter.format(TextFormat.typeName(context, journey)));
        if (isExtendedJourney) {
            String direction = TextFormat.destinationName((ExtendedJourney) journey);
            // The direction is rebuilt as the arrow string plus the destination. The arrow string
            // is then replaced by haf_descr_arrow_right padded with spaces, so the description
            // carries that text in place of the arrow.
            direction = (direction == null ? "" : (context.getResources().getString(de.talnolor.common.R.string.haf_arrow_right) + " " + direction)).trim();
            String arrowRight = res.getString(de.talnolor.common.R.string.haf_arrow_right);
            String arrowRightAccessibility = new StringBuilder(" ").append(res.getString(de.talnolor.common.R.string.haf_descr_arrow_right)).append(" ").toString();
            if (direction != null && direction.length() > 0) {
                descrBuilder.append("; ");
                descrBuilder.append(direction.replace(arrowRight, arrowRightAccessibility));
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(descrBuilder.toString());

        if (operatorText != null && operatorText.getVisibility() == View.VISIBLE) {
            builder.append("; ").append(operatorText.getText());
        }

        if (productInfosText != null && productInfosText.getVisibility() == View.VISIBLE) {
            builder.append("; ").append(TextFormat.detailLine(getContext(), this.journey, true, true, false, false));
        }

        // The info label is appended without a leading separator, unlike the other parts.
        if (infoJourneyAdapter != null) {
            builder.append(infoJourneyAdapter.getLabel());
        }

        if (productCycleText != null && productCycleText.getVisibility() == View.VISIBLE) {
            builder.append("; ").append(productCycleText.getText());
        }

        // Only one message label is read: the closed-state one while collapsed, the opened-state
        // one while expanded.
        if (!expanded && closedJourneyAdapter != null) {
            builder.append("; ").append(closedJourneyAdapter.getLabel());
        } else if (expanded && openedJourneyAdapter != null) {
            builder.append("; ").append(openedJourneyAdapter.getLabel());
        }

        // Attributes are listed in the order icon, high priority, remaining, after a prefix
        // string. For example, two attributes with descriptions A and B give the prefix followed
        // by " A, B".
        if (priorityAttributes.size() > 0 || highPriorityAttributes.size() > 0 || remainingAttributes.size() > 0) {
            List<JourneyProperty<Attribute>> allAttributes = new ArrayList<>();
            allAttributes.addAll(priorityAttributes);
            allAttributes.addAll(highPriorityAttributes);
            allAttributes.addAll(remainingAttributes);

            builder.append("; ");
            if (allAttributes.size() > 0) {
                attributeText = TimeSuffixFormatter.appendString(res, de.talnolor.common.R.string.haf_descr_section_prefix_attribute, new StringBuilder(""));
            }

            boolean first = true;
            for (JourneyProperty<Attribute> attribute : allAttributes) {
                String text = new AttributeFormatter(context, attribute.getItem()).getDescription();
                attributeText = attributeText + (first ? " " : ", ") + text;
                first = false;
            }

            builder.append(attributeText);
        }

        // Altitude texts come last, in the order positive, negative, minimum, maximum. Each is
        // followed by a comma, except the maximum, which is followed by a space.
        if (positiveAltitudeText != null && positiveAltitudeText.getVisibility() == View.VISIBLE) {
            builder.append(positiveAltitudeText.getText()).append(", ");
        }

        if (negativeAltitudeText != null && negativeAltitudeText.getVisibility() == View.VISIBLE) {
            builder.append(negativeAltitudeText.getText()).append(", ");
        }

        if (minimumAltitudeText != null && minimumAltitudeText.getVisibility() == View.VISIBLE) {
            builder.append(minimumAltitudeText.getText()).append(", ");
        }

        if (maximumAltitudeText != null && maximumAltitudeText.getVisibility() == View.VISIBLE) {
            builder.append(maximumAltitudeText.getText()).append(" ");
        }

        return builder;
    }

    /**
     * Records the new state and swaps the visible parts. Expanding shows the attributes,
     * opened-state messages, travel info, the walk preview map and, when partial search is
     * possible, the partial-search button. Collapsing reverses this and shows closed-state
     * messages instead. setSection must have run first, because the bike profile check reads
     * heightProfileHelper.
     */
    @Override
    public void setExpanded(boolean isExpanded) {
        expanded = isExpanded;
        if (isExpanded) {
            if (attributeList != null) {
                attributeList.setVisibility(View.VISIBLE);
            }
            if (upperMessageList != null) {
                upperMessageList.setVisibility(View.GONE);
            }

            if (lowerMessageList != null){
                lowerMessageList.setVisibility(lowerMessageList.adapter != null && lowerMessageList.adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }

            if (travelInfosLayout != null) {
                travelInfosLayout.setVisibility(View.VISIBLE);
            }

            // Returns at once unless the walk preview applies; otherwise the map is prepared on a
            // background thread.
            loadPreviewMap();

            ViewUtils.setVisible(partialSearchButton,
                    hasAdditionalInfo());
        } else {
            if (attributeList != null) {
                attributeList.setVisibility(View.GONE);
            }
            if (upperMessageList != null) {
                upperMessageList.setVisibility(upperMessageList.adapter != null && upperMessageList.adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
            if (lowerMessageList != null) {
                lowerMessageList.setVisibility(View.GONE);
            }
            if (travelInfosLayout != null) {
                travelInfosLayout.setVisibility(View.GONE);
            }

            if (mapWalkPreview != null) {
                mapWalkPreview.setVisibility(View.GONE);
            }

            ViewUtils.setVisible(partialSearchButton, false);
        }

        // The bike height profile is handled only for BIKE individual sections with a non-empty
        // profile URL; all other sections skip this block.
        JourneySection heightSection = heightProfileHelper.section;
        if (heightSection instanceof IndividualSection && ((IndividualSection) heightSection).getType() == TalnolorDataTypes.IVGisType.BIKE
                && !TextUtils.isEmpty(heightProfileHelper.getUrl())) {
            if (isExpanded) {

                ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.viewstub_bike_height_profile), true);
                ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.container_bike_height_profile), true);

                // The WebView is looked up after the stub and container are made visible, and when
                // it is null nothing is loaded.
                WebView webView = (WebView) findViewById(de.talnolor.common.R.id.webview_bike_height_profile);

                if (webView != null) {
                    // JavaScript and DOM storage are enabled for the profile page, and the
                    // progress indicator is shown. The URL is loaded again on every expand.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    BikeHeightWebViewClient viewClient = new BikeHeightWebViewClient(ProductLineView.this, getContext());
                    webView.setWebViewClient(viewClient);

                    ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.progress_bike_height_profile), true);

                    webView.loadUrl(heightProfileHelper.getUrl());
                }

            } else {
                ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.container_bike_height_profile), false);
            }
        }

        // Divider colours and the content description are refreshed for the new state on both
        // expand and collapse.
        updateBottomDividers(isExpanded);
        setContentDescription(buildContentDescription());
    }

    /**
     * Reports whether expanding would reveal anything. That is the case when the opened and closed
     * message lists differ in count, remaining attributes exist, a walk preview map applies, or
     * partial search is possible. For example, two closed and two opened messages with nothing
     * else give false, while two and three give true.
     */
    public boolean shouldShowExpander() {
        boolean loaderMsg = lowerMessageList != null
                && lowerMessageList.adapter != null
                && upperMessageList != null
                && upperMessageList.adapter != null
                && lowerMessageList.adapter.getItemCount() != upperMessageList.adapter.getItemCount();

        return loaderMsg || remainingAttributes.size() > 0 || shouldShowWalkPreviewMap() || hasAdditionalInfo();
    }

    /**
     * True when the journey allows partial search for either value of the boolean argument; false
     * before setSection has run.
     */
    public final boolean hasAdditionalInfo() {
        return journey != null && (journey.canSearchPartially(true) || journey.canSearchPartially(false));
    }

    /**
     * Requires the DETAILS_SHOW_WALK_PREVIEW_MAP setting (true by default), an IndividualSection,
     * and a preview view found under the generated id.
     */
    public final boolean shouldShowWalkPreviewMap() {
        return AppConfig.current.getBoolean("DETAILS_SHOW_WALK_PREVIEW_MAP", true) &&
                journey instanceof IndividualSection && findViewById(walkPreviewId) != null
                // only show the map if start and end point differ
                && !journey.getDepartureStop().getLocation().getPoint().equals(journey.getArrivalStop().getLocation().getPoint());
    }

    /**
     * Finds the FragmentHost from the view context, unwrapping at most one ContextWrapper level;
     * any other context throws IllegalStateException.
     */
    public final FragmentHost getFragmentActivity() {
        if (getContext() instanceof FragmentHost) {
            return (FragmentHost) getContext();
        }

        if (getContext() instanceof ContextWrapper) {
            Context innerContext = ((ContextWrapper) getContext()).getBaseContext();
            if (innerContext instanceof FragmentHost) {
                return (FragmentHost) innerContext;
            }
        }

        throw new IllegalStateException("This view can only be displayed in an AppCompatActivity as it requires handling fragments internally");
    }

    /**
     * The preview container is made visible on the calling thread before the background loader
     * starts, and each call starts a new thread.
     */
    public final void loadPreviewMap() {
        if (!shouldShowWalkPreviewMap()) {
            return;
        }

        if (mapWalkPreview != null) {
            mapWalkPreview.setVisibility(View.VISIBLE);
        }

        new Thread(new PreviewMapLoader()).start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // compareAndSet clears the flag and reloads only if a detach or hide marked a load as
        // pending, so repeated attaches do not reload twice.
        if (mapLoadPending.compareAndSet(true, false)) {
            loadPreviewMap();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A reload is remembered only if the map was already added, the row is expanded and the
        // preview applies. UiRunnable with argument 1 is then posted to the UI thread either way.
        boolean mapAdded = mapScreen != null && mapScreen.isAdded();
        mapLoadPending.set(mapAdded && expanded && shouldShowWalkPreviewMap());

        AppUtils.runOnUiThread(new UiRunnable(this, 1));
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Hiding the view records a pending load the same way detaching does; showing it again
        // consumes the flag and reloads the preview.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            boolean mapAdded = mapScreen != null && mapScreen.isAdded();
            mapLoadPending.set(mapAdded && expanded && shouldShowWalkPreviewMap());
            AppUtils.runOnUiThread(new UiRunnable(this, 1));
        } else if (visibility == View.VISIBLE && mapLoadPending.compareAndSet(true, false)) {
            loadPreviewMap();
        }
    }

    public interface PartialSearchListener {
    }

    public void setPreviewMapContentDescription(String previewMapContentDescription) {
        this.previewMapContentDescription = previewMapContentDescription;
    }

    public void setPreviewMapClickListener(View.OnClickListener previewMapClickListener) {
        this.previewMapClickListener = previewMapClickListener;
    }

    /**
     * Runs off the UI thread after loadPreviewMap starts it. It creates the preview MapScreen if
     * needed, then posts UiRunnable with argument 0 to the UI thread if the row is still expanded.
     * When the map is already added, it neither waits nor posts.
     */
    public class PreviewMapLoader implements Runnable {

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            // add is true when there is no map yet or the existing one is not added to its host.
            boolean add = mapScreen == null || !mapScreen.isAdded();
            if (add) {
                if (mapScreen == null) {
                    mapScreen = MapScreen.create("preview");
                }

                // When adding, the loader waits until 750 ms have passed since it started. For
                // example, if creation took 200 ms it sleeps 550 ms, and if it took 800 ms it does
                // not sleep. An interrupt ends the wait early without an error.
                long execTime = System.currentTimeMillis() - startTime;

                // wait until at least 750 ms have passed
                if (execTime < 750L) {
                    try {
                        Thread.sleep(750L - execTime);
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            // expanded is read again after the wait, so collapsing the row during that time skips
            // the post.
            if (add && expanded) {
                AppUtils.runOnUiThread(new UiRunnable(ProductLineView.this, 0));
            }
        }
    }
}
