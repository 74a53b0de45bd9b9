/*
 * Integration config holding a list of account records; @NotEmpty makes validation fail when that
 * list is null or empty.
 */
package com.vmware.horizon.connector.model.resourcesync;

import java.util.List;

import org.hibernate.validator.constraints.NotEmpty;

public class FrameIntegrationConfig extends AbstractIntegrationConfig {
  @NotEmpty
  private List<FrameAccountTO> accountData;

  public List<FrameAccountTO> getAccountData() {
    return accountData;
  }

  public void setAccountData(List<FrameAccountTO> accountData) {
    this.accountData = accountData;
  }
}
