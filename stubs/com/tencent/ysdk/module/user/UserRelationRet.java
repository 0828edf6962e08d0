// Stand-in for Tencent YSDK (friends query result, never asked for here); not the real SDK.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
