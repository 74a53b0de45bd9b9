package com.vmware.vidm.common.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A tenant's token signing public key as the public key service returns it: key algorithm
 * ("RSA" or "EC"), numeric key id, and the RSA modulus/exponent or EC curve/point in decimal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthTokenKey {
    private String alg;
    private String kid;
    private String mod;
    private String exp;
    private String crv;
    private String x;
    private String y;

    public String getAlg() { return alg; }
    public void setAlg(String alg) { this.alg = alg; }

    public String getKid() { return kid; }
    public void setKid(String kid) { this.kid = kid; }

    public String getMod() { return mod; }
    public void setMod(String mod) { this.mod = mod; }

    public String getExp() { return exp; }
    public void setExp(String exp) { this.exp = exp; }

    public String getCrv() { return crv; }
    public void setCrv(String crv) { this.crv = crv; }

    public String getX() { return x; }
    public void setX(String x) { this.x = x; }

    public String getY() { return y; }
    public void setY(String y) { this.y = y; }
}
