/*
 * Forwards a click to BarGraphSorter.openExternalLink with the stored link and an event tag. The
 * tag depends on the mode fixed at construction. Mode 1 sends "tariffcontent-bar-pressed" and
 * every other mode, including 0 and 2, sends "tariffcontent-pressed".
 */
package app.stationinfo;

import android.view.View;

import de.talnolor.data.ExternalLink;

public final class ExternalLinkClickListener implements View.OnClickListener {
    /**
     * Only 1 differs, and any other value behaves like 0.
     */
    public final int mode;

    public final BarGraphSorter screen;
    public final ExternalLink link;

    public ExternalLinkClickListener(BarGraphSorter screen, ExternalLink link, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.link = link;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                BarGraphSorter barGraphSorter = this.screen;
                ExternalLink externalLink = this.link;

                barGraphSorter.openExternalLink(externalLink, "tariffcontent-pressed");
                break;

            // ButtonLinkObserver creates this mode for a tariff list's secondary link.
            case 1:
                BarGraphSorter barGraphSorter2 = this.screen;
                ExternalLink externalLink2 = this.link;

                barGraphSorter2.openExternalLink(externalLink2, "tariffcontent-bar-pressed");
                break;

            default:
                BarGraphSorter barGraphSorter3 = this.screen;
                ExternalLink externalLink3 = this.link;

                barGraphSorter3.openExternalLink(externalLink3, "tariffcontent-pressed");
                break;
        }
    }
}
