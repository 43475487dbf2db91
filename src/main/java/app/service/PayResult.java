package app.service;

import java.util.HashMap;

// An agent's answer: a code and its parameters.
public class PayResult {
    public int code;
    public HashMap<String, String> params = new HashMap<>();

    public PayResult(int code, HashMap<String, String> params) {
        this.code = code;
        if (params != null) {
            this.params.putAll(params);
        }
    }

    // Copies the answer's parameters into the given map.
    public void setParams(HashMap<String, String> out) {
        out.putAll(params);
    }

    public int getCode() {
        return code;
    }
}
