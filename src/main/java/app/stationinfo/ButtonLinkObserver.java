/*
 * Wires a button to open an external link through the owning BarGraphSorter each time the observed
 * value changes. The mode given at construction decides how the value is read. Modes 0 and 1 treat
 * the value as an ExternalLink and attach a click listener of listener mode 0 or 2. Any other mode
 * treats the value as a TariffList, and uses its secondary link for the button text and the click.
 */
package app.stationinfo;

import android.widget.Button;

import androidx.lifecycle.Observer;

import de.talnolor.data.ExternalLink;
import de.talnolor.tariff.TariffUtils;

public final class ButtonLinkObserver implements Observer {
    public final int mode;
    public final BarGraphSorter owner;
    public final Button button;

    public ButtonLinkObserver(BarGraphSorter owner, Button button, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onChanged(Object o) {
        switch (mode) {
            case 0:
                BarGraphSorter barGraphSorter = this.owner;
                Button button2 = this.button;
                // The cast value is passed on as is, so a null ExternalLink still gets a listener
                // that carries null.
                button2.setOnClickListener(new ExternalLinkClickListener(barGraphSorter, (ExternalLink) o, 0));
                break;

            case 1:
                BarGraphSorter barGraphSorter2 = this.owner;
                Button button3 = this.button;
                // Listener mode 2 falls to the listener's default branch, which sends the same
                // "tariffcontent-pressed" tag as mode 0.
                button3.setOnClickListener(new ExternalLinkClickListener(barGraphSorter2, (ExternalLink) o, 2));
                break;

            default:
                BarGraphSorter barGraphSorter3 = this.owner;
                Button button = this.button;
                TariffUtils.TariffList tariffList = (TariffUtils.TariffList) o;

                // If the list or its secondary link is null, the button is left untouched and
                // keeps any earlier text and listener.
                if (tariffList != null) {
                    ExternalLink secondaryTariffLink = tariffList.secondaryLink;
                    ExternalLink secondaryTariffLink2 = secondaryTariffLink;

                    if (secondaryTariffLink2 != null) {
                        button.setText(secondaryTariffLink2.getText());
                        // Listener mode 1 is the only mode that sends the
                        // "tariffcontent-bar-pressed" tag.
                        button.setOnClickListener(new ExternalLinkClickListener(barGraphSorter3, secondaryTariffLink2, 1));
                    }
                }
                break;
        }
    }
}
