/*
 * Gson model for update information from the server: a package name, an update code, title and
 * message text, and two flags under "update_force" and "update_request". Each accessor maps
 * directly onto one field.
 */
package zero.film.lite.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionData {

    @SerializedName("package_name")
    @Expose
    private String package_name;

    /**
     * Unlike the other fields, this one is keyed "updateCode" in JSON, while its accessors are
     * named getUpdate_code and setUpdate_code.
     */
    @SerializedName("updateCode")
    @Expose
    private Integer updateCode;

    /**
     * Primitive boolean, so a missing key leaves it false; the same holds for update_request.
     */
    @SerializedName("update_force")
    @Expose
    private boolean update_force;

    @SerializedName("update_message")
    @Expose
    private String update_message;

    @SerializedName("update_request")
    @Expose
    private boolean update_request;

    @SerializedName("update_title")
    @Expose
    private String update_title;

    public String getPackage_name() {
        return package_name;
    }

    public Integer getUpdate_code() {
        return updateCode;
    }

    public String getUpdate_message() {
        return update_message;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public boolean isUpdate_force() {
        return update_force;
    }

    public boolean isUpdate_request() {
        return update_request;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setUpdate_code(Integer updateCode) {
        this.updateCode = updateCode;
    }

    public void setUpdate_force(boolean update_force) {
        this.update_force = update_force;
    }

    public void setUpdate_message(String update_message) {
        this.update_message = update_message;
    }

    public void setUpdate_request(boolean update_request) {
        this.update_request = update_request;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }
}
