// Stand-in for common.support.helper.SupportHelper, a class the code names (UserInfoActivity only
// creates one and keeps it) that no registry or public library provides. It has nothing to do.
package common.support.helper;

public class SupportHelper {
}
