/*
 * Lists the expression languages; horizonEl is the only constant.
 */
package com.vmware.horizon.api.v2.catalog.attributeMapper;

public enum  ExpressionLanguages {
    horizonEl
}
