package com.nd.module_cloudalbum.ui.activity.group;

import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;

/**
 * The album home of a group (page "cloudalbum_main_page" with "uid=g:<gid>"): the group's albums
 * and time line, as the album home shows them for the owner it is started with.
 */
public class CloudalbumGroupPageActivity extends CloudalbumMainActivity {
}
