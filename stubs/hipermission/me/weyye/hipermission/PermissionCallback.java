// Stands in for HiPermission (me.weyye:hipermission, not served by any registry): the callback of a permission request.
package me.weyye.hipermission;

import java.io.Serializable;

public interface PermissionCallback extends Serializable {
    void onClose();

    void onFinish();

    void onDeny(String permisson, int position);

    void onGuarantee(String permisson, int position);
}
