/*
 * Fills a status view for a connection list. setSot stores the list and its request parameters;
 * updateHeader then picks a header text, and updatePosition renders the operator info as a
 * position hint. Both update methods read these fields, so setSot must first be given a non-null
 * list.
 */
package app.sot;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.api.ConnectionList;
import app.api.OperatorInfo;
import app.connectionservice.JourneyRequest;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.SotMode;

public class SotView {

    public View view;
    public ConnectionList sot;
    public JourneyRequest sotInfo;

    public SotView(View view) {
        this.view = view;
    }

    /**
     * A null list clears sot but keeps the previous sotInfo.
     */
    public void setSot(ConnectionList sot) {
        this.sot = sot;
        if (sot != null) {
            this.sotInfo = sot.getRequestParams();
        }
    }

    public void hideTopDivider() {
        if (view.findViewById(R.id.sot_divi_top) != null) {
            view.findViewById(R.id.sot_divi_top).setVisibility(View.GONE);
        }
    }

    public void updateHeader() {
        // A journey in the request params wins, then operator info, then the live text; with both
        // a journey and operator info present, the journey text is shown.
        if (this.sotInfo.journey != null) {
            ((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_ontrain);
        } else if (this.sot.getOperatorInfo() != null) {
            ((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_alternativen);
        } else {
            ((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_live);
        }
    }

    public void updatePosition() {
        final TextView tv = (TextView) view.findViewById(R.id.sot_position);
        final OperatorInfo operatorInfo = sot.getOperatorInfo();
        final String content;

        // A mode of UNKNOWN hides the line, the same as missing operator info.
        if (operatorInfo != null && operatorInfo.getSotMode() != SotMode.UNKNOWN) {
            final Resources res = view.getContext().getResources();
            // Operator info fields carry the position data: code is the train number, description
            // the train type, label the destination, url the current station and name the change
            // station, matching the format arguments below.
            final String trainNo = operatorInfo.getCode();
            final String trainType = operatorInfo.getDescription();
            final String destinationStation = operatorInfo.getLabel();
            final String currentStation = operatorInfo.getUrl();
            final String changeStation = operatorInfo.getName();

            switch (operatorInfo.getSotMode()) {
                case IN_TRAIN:
                    content = res.getString(R.string.haf_sot_pos_train, trainNo, trainType, destinationStation);
                    break;
                case AT_DESTINATION:
                    content = res.getString(R.string.haf_sot_pos_destination, currentStation);
                    break;
                case AT_PASSED_STOP:
                    content = res.getString(R.string.haf_sot_pos_passedstop, trainNo, currentStation);
                    break;
                case AT_CHANGE_STOP:
                    // A non-empty change station selects the two-argument text; null or empty
                    // falls back to the text with the current station only.
                    if (changeStation != null && changeStation.length() > 0) {
                        content = res.getString(R.string.haf_sot_pos_changestop_fp, currentStation, changeStation);
                    } else {
                        content = res.getString(R.string.haf_sot_pos_changestop, currentStation);
                    }
                    break;
                default:
                    content = res.getString(R.string.haf_unknown);
            }

            // The position text is inserted into the hint format and the result is parsed as HTML,
            // so markup in the strings is rendered.
            tv.setText(Html.fromHtml(res.getString(R.string.haf_sot_pos_hint, content)));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
