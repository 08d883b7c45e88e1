/*
 * Empty marker type; CoreDataBase passes one to PluginsRepository.initialize.
 */
package com.valdano.business.depository

interface ILegacyUpgradeCallback
