package zero.film.lite.entity;

import java.util.List;

import y9.a_2;
import y9.c_2;

/**
 * Wraps a response as a code, a message and a list of values. The values list stays null, not
 * empty, until it is set, so check it before iterating.
 */
public class ApiResponse {

    @c_2("code")
    @a_2
    private Integer code;

    @c_2("message")
    @a_2
    private String message;

    @c_2("values")
    @a_2
    private List<ApiValue> values = null;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ApiValue> getValues() {
        return values;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setValues(List<ApiValue> values) {
        this.values = values;
    }
}
