package com.valdano.pv.core.widget.alertBar

import com.valdano.base.section.model.SectionComponentData

/**
 * ALERT_BAR: shows the component's title; visibility comes from the component's visible flag.
 */
class AlertBarComponentData : SectionComponentData()
