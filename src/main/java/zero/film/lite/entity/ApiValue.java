/*
 * Gson reads one element of an ApiResponse's values array into this class. value is typed String,
 * so numeric entries such as an id or a rate arrive as text, e.g. "42".
 */
package zero.film.lite.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One name/value pair of an ApiResponse (e.g. "token", "id", "rate").
 */
public class ApiValue {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("value")
    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
