/*
 * The operations a pager page offers: bind it to an attachment model, and switch it between active
 * and inactive.
 */
package com.welmevik.app.ui.media.pics;

import com.welmevik.app.model.attach.AttachModel;

public interface PageViewHolder {

    void setInfo(AttachModel attach);

    void activate();

    void deactivate();
}
