/*
 * Holds an evaluation outcome that is a list of strings, stored as given; the no-argument
 * constructor leaves it null.
 */
package com.vmware.horizon.restapi.manager.media.language;

import java.util.List;

public class EvaluationResultList implements EvaluationResult {

    private List<String> result;

    public EvaluationResultList() {
    }

    public EvaluationResultList(List<String> result) {
        this.result = result;
    }

    public List<String> getResult() {
        return result;
    }
}
