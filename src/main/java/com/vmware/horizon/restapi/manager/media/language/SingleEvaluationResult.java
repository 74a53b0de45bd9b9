/*
 * Holds an evaluation outcome that is one string, stored as given; the no-argument constructor
 * leaves it null.
 */
package com.vmware.horizon.restapi.manager.media.language;

public class SingleEvaluationResult implements EvaluationResult {

    private String result;

    public SingleEvaluationResult() {
    }

    public SingleEvaluationResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
