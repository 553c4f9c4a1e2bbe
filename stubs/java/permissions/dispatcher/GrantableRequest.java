// Stand-in for PermissionsDispatcher's GrantableRequest: a pending request that can be run once granted.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
