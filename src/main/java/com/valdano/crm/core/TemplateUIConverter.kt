/*
 * Empty marker type for converters that produce template UI.
 */
package com.valdano.crm.core

interface TemplateUIConverter{}
