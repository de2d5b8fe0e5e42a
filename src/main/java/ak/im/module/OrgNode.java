package ak.im.module;

/**
 * A row of the organisation tree: a department (OrganizationBean) or a user.
 */
public interface OrgNode {
}
