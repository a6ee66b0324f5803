// Stand-in for the Umeng social SDK's share entity (not served by any registry): an empty value passed to share listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
