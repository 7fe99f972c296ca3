package app.permission;

/**
 * Work that needs permissions. PermissionRequester runs load() once every permission is held.
 */
public abstract class BaseTask
{
    public abstract void load();
}
