package de.talnolor.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.Connection;
import app.api.ConnectionConverters;
import app.connectionservice.JourneyRequest;

/**
 * A link to content shown outside the app's own screens (a web page, a tariff shop, a ticketing
 * library): its label, the type and the content (URL or product name) it was built from. The
 * connection with its request, the location, the tariff product it defines and the tariff info
 * box it was chosen from (TariffUtils.TariffProduct / TariffOption) are attached before it is
 * opened.
 */
public class ExternalLink implements Parcelable {
    public static final Parcelable.Creator<ExternalLink> CREATOR = new Parcelable.Creator<ExternalLink>() {
        @Override
        public ExternalLink createFromParcel(Parcel source) {
            return new ExternalLink(source);
        }

        @Override
        public ExternalLink[] newArray(int size) {
            return new ExternalLink[size];
        }
    };

    public String text;
    public ContentType type;
    public String content;
    public Location location;
    public Connection connection;
    public JourneyRequest requestParams;
    public Parcelable tariffDefinition;
    public Parcelable tariffInfoBox;

    public ExternalLink() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public ExternalLink(Parcel in) {
        text = in.readString();
        String typeName = in.readString();
        type = typeName != null ? ContentType.valueOf(typeName) : null;
        content = in.readString();
        String locationString = in.readString();
        location = locationString != null ? ConnectionConverters.locationFromString(locationString) : null;
        String connectionString = in.readString();
        connection = connectionString != null ? ConnectionConverters.connectionFromString(connectionString) : null;
        String requestString = in.readString();
        requestParams = requestString != null ? ConnectionConverters.connectionRequestParamsFromString(requestString) : null;
        tariffDefinition = in.readParcelable(ExternalLink.class.getClassLoader());
        tariffInfoBox = in.readParcelable(ExternalLink.class.getClassLoader());
    }

    public String getText() {
        return text;
    }

    public ContentType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setConnection(Connection connection, JourneyRequest requestParams) {
        this.connection = connection;
        this.requestParams = requestParams;
    }

    public Parcelable getTariffDefinition() {
        return tariffDefinition;
    }

    public void setTariffDefinition(Parcelable tariffDefinition) {
        this.tariffDefinition = tariffDefinition;
    }

    public void setTariffInfoBox(Parcelable tariffInfoBox) {
        this.tariffInfoBox = tariffInfoBox;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The tariff definition writes itself without this link (TariffProduct leaves out the link it
     * defines), so the two do not write each other endlessly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(type != null ? type.name() : null);
        dest.writeString(content);
        dest.writeString(location != null ? ConnectionConverters.locationToString(location) : null);
        dest.writeString(connection != null ? ConnectionConverters.connectionToString(connection) : null);
        dest.writeString(requestParams != null ? ConnectionConverters.connectionRequestParamsToString(requestParams) : null);
        dest.writeParcelable(tariffDefinition, flags);
        dest.writeParcelable(tariffInfoBox, flags);
    }
}
