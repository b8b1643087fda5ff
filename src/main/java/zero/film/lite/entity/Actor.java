/*
 * Gson fills an Actor from the cast list of getRolesByPoster, and Parcelable lets the same object
 * travel in an Intent or Bundle. The Parcel constructor and writeToParcel must handle the same
 * fields in the same order, typeView included, so a list row type survives the trip.
 */
package zero.film.lite.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An actor, with the role played when listed under a poster. typeView is the list row type and
 * is not part of the JSON.
 */
public class Actor implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("role")
    @Expose
    private String role;

    @SerializedName("image")
    @Expose
    private String image;

    private int typeView;

    public Actor() {
    }

    /**
     * Reads id, name, role, image, typeView in the order writeToParcel writes them; reordering
     * either side shifts every later field into the wrong slot.
     */
    protected Actor(Parcel in) {
        // readValue, paired with writeValue, returns a null id as null, which readInt could not
        // represent.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        role = in.readString();
        image = in.readString();
        typeView = in.readInt();
    }

    public static final Creator<Actor> CREATOR = new Creator<Actor>() {
        @Override
        public Actor createFromParcel(Parcel in) {
            return new Actor(in);
        }

        @Override
        public Actor[] newArray(int size) {
            return new Actor[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getImage() {
        return image;
    }

    public int getTypeView() {
        return typeView;
    }

    /**
     * Returns this so a row can be tagged while it is added, e.g. list.add(actor.setTypeView(1)).
     */
    public Actor setTypeView(int typeView) {
        this.typeView = typeView;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(role);
        dest.writeString(image);
        dest.writeInt(typeView);
    }
}
