/*
 * Builds one ViewPager page for each entry of data.items and uses the page view itself as the
 * page's key. instantiateItem inflates the page and fills its texts, hiding any that are null. It
 * observes the item's liveText and expanded LiveData under the fragment's view lifecycle owner and
 * stores the item and both observers in the page's tag. destroyItem reads that tag back and
 * removes both observers before dropping the page, so pages the pager discards stop getting
 * updates while the fragment view lives on. Taps toggle the item or pass it to the alternatives
 * listener.
 */
package app.navigate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.data.NavigationData;
import app.format.ViewUtils;
import app.pelvevel.PelveVelItem;

import de.talnolor.android.R;
import de.talnolor.ui.view.MagicalTransitionLayout;

import java.util.List;

/**
 * One page per step of the kids navigation. A page shows its item's texts and live text, and the
 * item's stop list while the item is expanded.
 */
public class NavigatePagerAdapter extends PagerAdapter {

    /**
     * Called with the page's item when that page's alternatives text is tapped.
     */
    public interface AlternativesListener {
        void showAlternatives(PelveVelItem item);
    }

    public final NavigateFragment fragment;
    public final NavigationData data;
    /**
     * May be null; the click handler reads it at tap time, so a listener set after the pages exist
     * still receives taps.
     */
    public AlternativesListener alternativesListener;

    public NavigatePagerAdapter(NavigateFragment fragment, NavigationData data) {
        this.fragment = fragment;
        this.data = data;
    }

    public void setAlternativesListener(AlternativesListener listener) {
        alternativesListener = listener;
    }

    public PelveVelItem getItem(int position) {
        return data.items.get(position);
    }

    /** Brings the live texts of all steps up to date. */
    public void refresh() {
        for (PelveVelItem item : data.items) {
            item.refresh();
        }
    }

    @Override
    public int getCount() {
        return data.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its object, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PelveVelItem item = getItem(position);
        // Inflated unattached (false), then added to the container by the addView call at the end.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.haf_view_kids_navigate_page, container, false);
        // the label (tooltip key and text) lets NavigateFragment find the page
        page.setContentDescription(item.label);

        ImageView icon = page.findViewById(R.id.kids_navigate_icon);
        icon.setImageDrawable(item.icon);
        ViewUtils.setTextOrHide((TextView) page.findViewById(R.id.kids_navigate_subtitle), item.subtitle);
        ViewUtils.setTextOrHide((TextView) page.findViewById(R.id.kids_navigate_title), item.title);
        ViewUtils.setTextOrHide((TextView) page.findViewById(R.id.kids_navigate_detail), item.detail);
        ViewUtils.setTextOrHide((TextView) page.findViewById(R.id.kids_navigate_headline), item.headline);
        // The signet text is passed as null, and so hidden, unless the item reports hasText.
        ViewUtils.setTextOrHide((TextView) page.findViewById(R.id.signet_text), item.hasText() ? item.text : null);

        final TextView liveText = page.findViewById(R.id.kids_navigate_live_text);
        final Observer<CharSequence> liveObserver = new Observer<CharSequence>() {
            @Override
            public void onChanged(CharSequence text) {
                ViewUtils.setTextOrHide(liveText, text);
            }
        };
        // Tied to the view lifecycle owner, so it also ends when the fragment's view is destroyed;
        // destroyItem removes it earlier for pages the pager drops.
        item.liveText.observe(fragment.getViewLifecycleOwner(), liveObserver);

        List<?> alternatives = item.getUniqueJourneys();
        View alternativesText = page.findViewById(R.id.kids_navigate_alternatives_text);
        // Hidden when getUniqueJourneys gives null or an empty list; the click listener is set
        // either way.
        ViewUtils.setVisible(alternativesText, alternatives != null && !alternatives.isEmpty());
        View.OnClickListener showAlternatives = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alternativesListener != null) {
                    alternativesListener.showAlternatives(item);
                }
            }
        };
        alternativesText.setOnClickListener(showAlternatives);

        TextView stopsButton = page.findViewById(R.id.kids_navigate_stops_button);
        View expandIndicator = page.findViewById(R.id.kids_navigate_expand_indicator);
        // With no detail, both the stops button (null text) and the indicator are hidden; when
        // shown, either one toggles the item.
        ViewUtils.setTextOrHide(stopsButton, item.hasDetail() ? item.header : null);
        ViewUtils.setVisible(expandIndicator, item.hasDetail());
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.toggle();
            }
        };
        stopsButton.setOnClickListener(toggle);
        expandIndicator.setOnClickListener(toggle);

        RecyclerView stopList = page.findViewById(R.id.kids_navigate_stop_list);
        stopList.setLayoutManager(new LinearLayoutManager(container.getContext()));
        stopList.setAdapter(item.getAdapter());
        MagicalTransitionLayout stopsLayout = page.findViewById(R.id.kids_navigate_stops_layout);
        MagicalLayoutObserver<Boolean> expandedObserver = new MagicalLayoutObserver<Boolean>(stopsLayout);
        item.expanded.observe(fragment.getViewLifecycleOwner(), expandedObserver);
        // The order item, live observer, expanded observer is the one destroyItem casts by index
        // 0, 1 and 2; change both together.
        page.setTag(new Object[]{item, liveObserver, expandedObserver});

        container.addView(page);
        return page;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page without this tag is only removed from the container.
        Object[] observers = (Object[]) ((View) object).getTag();
        if (observers != null) {
            PelveVelItem item = (PelveVelItem) observers[0];
            item.liveText.removeObserver((Observer<CharSequence>) observers[1]);
            item.expanded.removeObserver((Observer<Boolean>) observers[2]);
        }
        container.removeView((View) object);
    }
}
