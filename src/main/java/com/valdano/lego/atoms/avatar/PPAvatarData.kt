/*
 * Holds the mutable state of a PPAvatar: text, image, border flag, size and click listener. Size
 * defaults to FIFTY_SIX, and the other fields start empty or false.
 */
package com.valdano.lego.atoms.avatar

import android.view.View
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.models.ImageModel
import com.valdano.lego.core.base.models.TextDataModel

data class PPAvatarData(
    var avatarText: TextDataModel? = null,
    var image: ImageModel? = null,
    var hasBorder: Boolean = false,
    var avatarSize: PPAvatarSize = PPAvatarSize.FIFTY_SIX,
    var clickListener: View.OnClickListener? = null
): BaseAtomModel()
