package zero.film.lite.entity;

import y9.a_2;
import y9.c_2;

public class VersionData {

    @c_2("package_name")
    @a_2
    private String package_name;

    /**
     * This key is camel case while the rest are snake case, and its getter and setter use the
     * update_code naming. Renaming the key changes which value gets read.
     */
    @c_2("updateCode")
    @a_2
    private Integer updateCode;

    /**
     * Primitive booleans read false until set, so an unset flag counts as no forced or requested
     * update.
     */
    @c_2("update_force")
    @a_2
    private boolean update_force;

    @c_2("update_message")
    @a_2
    private String update_message;

    @c_2("update_request")
    @a_2
    private boolean update_request;

    @c_2("update_title")
    @a_2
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
