/*
 * Contract for reading and writing three numbered security question and answer pairs; question N
 * goes with answer N, and there is no list form.
 */
package com.norrolio.saas.to;

/**
 * Contains the security questions and answers of a user.
 */
public interface UserChallengeQuestionSpec {

	public String getSecurityQuestion1();
	public void setSecurityQuestion1(String securityQuestion1);

	public String getSecurityAnswer1();
	public void setSecurityAnswer1(String securityAnswer1);
	
	public String getSecurityQuestion2();
	public void setSecurityQuestion2(String securityQuestion2);
	
	public String getSecurityAnswer2();
	public void setSecurityAnswer2(String securityAnswer2);
	
	public String getSecurityQuestion3();
	public void setSecurityQuestion3(String securityQuestion3);
	
	public String getSecurityAnswer3();
	public void setSecurityAnswer3(String securityAnswer3);

}
