package com.nd.ele.exercise.service.protocol;

/**
 * An error the exercise services answered (their body {"code":..,"message":..}), e.g. a tag that
 * has no exercise.
 */
public class ErrorEntry extends RuntimeException {

    /**
     * The service's code as text; getMessage holds its message.
     */
    private final String code;

    public ErrorEntry(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
