package com.vmware.horizon.common.api.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A tenant's public signing key as served by the public key service: the key algorithm
 * ("RSA" or "EC"), its numeric key id, and either the RSA modulus and exponent or the EC curve
 * name and point, the numbers written in decimal.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class JWK {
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
