package com.vmware.horizon.dirsync.model;

/**
 * Defines info needed to parse a single filter element from a connector config file.
 */
public class ObjectFilter
{
    protected String testAttribute;
    protected String matchPattern;

    public String getTestAttribute() {
        return testAttribute;
    }

    public String getMatchPattern() {
        return matchPattern;
    }

    public void setTestAttribute(String testAttribute) {
        this.testAttribute = testAttribute;
    }

    public void setMatchPattern(String matchPattern) {
        this.matchPattern = matchPattern;
    }

    /**
     * Unset fields print as "null"; the pattern is shown as stored, not validated.
     */
    @Override
    public String toString()
    {
        return "Attribute: " + testAttribute + ", Pattern: " + matchPattern;
    }
}
