/*
 * Kill-switch scope variant that adds nothing to the inherited campaignId and scope fields.
 */
package com.valdano.crm.core.killswitch.model

class CampaignKillSwitch : KillSwitchScope()
