/*
 * Wraps a list of user profiles and reports its size; the list is public, shared by reference, and
 * must be non-null for getAmountOfUsers.
 */
package com.norrolio.saas.to;

import java.util.List;

public class UserProfileContainerTO {

    public List<UserProfileTO> uprfs = null;
    
    public UserProfileContainerTO(List<UserProfileTO> uprfs) {
        this.uprfs = uprfs;
    }
    
    public int getAmountOfUsers() {
        return uprfs.size();
    }
    
    public List<UserProfileTO> getUserProfilesList() {
        return uprfs;
    }
    
    public void setUserProfiles(List<UserProfileTO> profs) {
        this.uprfs = profs;
    }
}
