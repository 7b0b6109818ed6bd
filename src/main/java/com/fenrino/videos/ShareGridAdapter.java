/*
 * Shows a small grid of share buttons, where each button is an installed app's icon and a tap
 * calls a matching share method on ShareActivity. The constructor stores the context and activity,
 * then runs init once. init checks the PackageManager for apps in a fixed priority order and keeps
 * at most three installed ones, then appends a final entry that always opens the generic share
 * option. getCount and getView read that list by position. Each tile is a square ImageView sized
 * from StaticVariables.screenWidth, and its icon and click target are chosen by matching the
 * stored package name.
 */
package com.fenrino.videos;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenrino.constants.StaticVariables;
import com.fenrino.thailanddubsmash.R;

import java.util.ArrayList;
import java.util.List;

public class ShareGridAdapter extends BaseAdapter {
    /**
     * These package names serve three roles: init uses them to test whether an app is installed,
     * getView uses them to load its icon, and they are the keys stored in availList that getView
     * compares against.
     */
    private final String PACKAGE_FACEBOOK = "com.facebook.katana";
    private final String PACKAGE_TWITTER = "com.twitter.android";
    private final String PACKAGE_INSTAGRAM = "com.instagram.android";
    private final String PACKAGE_WHATSAPP = "com.whatsapp";
    private final String PACKAGE_LINE = "jp.naver.line.android";
    private final String PACKAGE_VK = "com.vkontakte.android";
    private final String PACKAGE_KAKAOTALK = "com.kakao.talk";
    private final String PACKAGE_KAKAOSTORY = "com.kakao.story";
    private final String PACKAGE_HANGOUT = "com.google.android.talk";
    private final String PACKAGE_VIBER = "com.viber.voip";
    private final String PACKAGE_WECHAT = "com.tencent.mm";
    private final String PACKAGE_KIK = "kik.android";
    private final String PACKAGE_MESSENGER = "com.facebook.orca";
    private final String PACKAGE_ODNOKLASSNIKI = "ru.ok.android";

    /**
     * This receives every tile click; each branch in getView calls exactly one of its share
     * methods.
     */
    ShareActivity shareActivity;
    Context mContext;
    /**
     * Holds the tile keys in display order. init fills it once, and getCount and getView read it.
     * It contains up to three package names followed by the "shareToOthers" entry, so it always
     * has between one and four elements.
     */
    List<String> availList = new ArrayList<>();
    /**
     * Only init reads this, to leave Instagram out. init runs from the constructor, after field
     * initializers, so at that point this still holds its initial false.
     */
    boolean referralShare = false;

    public ShareGridAdapter(ShareActivity activity, Context context) {
        this.mContext = context;
        shareActivity = activity;

        // init must run after mContext is assigned, because isPackageExisted calls
        // mContext.getPackageManager().
        init();
    }

    public int getCount() {
        return availList.size();
    }

    /**
     * No item objects are exposed, so tiles are identified only by their position in availList, as
     * used in getView.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is ignored, so each returned tile has
        // its own fresh click listener.
        ImageView iv = new ImageView(mContext);

        // Each side is 90% of the screen width divided by 7, then truncated to an int. For
        // example, a screenWidth of 1080 gives 1080 * 0.9 = 972, and 972 / 7 = 138.86, which
        // becomes 138 px square.
        iv.setLayoutParams(new AbsListView.LayoutParams((int)(StaticVariables.screenWidth * 0.9 / 7),
                (int)(StaticVariables.screenWidth * 0.9 / 7)));
        // FIT_XY stretches the icon to fill the square tile even if its aspect ratio differs.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        // The keys in availList are distinct constants, so at most one branch matches. The order
        // of these comparisons only changes how many equals calls run, not which branch is taken.
        if (availList.get(position).equals(PACKAGE_WHATSAPP)) {
            // Loading the icon can fail if the app was removed after init checked it. In that case
            // the stack trace is printed, and the tile keeps no image but still gets its click
            // listener.
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_WHATSAPP));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The listener captures only shareActivity. The share target is fixed by the branch,
            // so position is not needed once the view is built.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToWhatsApp();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_FACEBOOK)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_FACEBOOK));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareOnFacebook();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_TWITTER)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_TWITTER));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToTwitter();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_INSTAGRAM)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_INSTAGRAM));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToInstagram();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_LINE)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_LINE));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToLine();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_VK)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_VK));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToVK();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_KAKAOTALK)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_KAKAOTALK));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToKakaoTalk();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_KAKAOSTORY)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_KAKAOSTORY));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToKakaoStory();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_HANGOUT)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_HANGOUT));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToHangout();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_VIBER)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_VIBER));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToViber();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_WECHAT)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_WECHAT));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToWeChat();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_KIK)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_KIK));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToKik();
                }
            });
        }  else if (availList.get(position).equals(PACKAGE_MESSENGER)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_MESSENGER));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToMessenger();
                }
            });
        } else if (availList.get(position).equals(PACKAGE_ODNOKLASSNIKI)) {
            try {
                iv.setImageDrawable(mContext.getPackageManager().getApplicationIcon(PACKAGE_ODNOKLASSNIKI));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToOdnoklassniki();
                }
            });
        } else {
            // This branch is reached for the "shareToOthers" entry, or for any key that matches no
            // package constant. It sets a background resource rather than an image drawable.
            iv.setBackgroundResource(R.drawable.more_items);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareActivity.shareToOthers();
                }
            });
        }

        return iv;
    }

    /**
     * Every app is probed in the order below, and an app is added only if it is installed and
     * fewer than numShares entries exist, so earlier checks win. isPackageExisted is evaluated
     * before the size test, so each package is still probed after the list is full. For example,
     * if VK and Odnoklassniki are absent and WhatsApp, Facebook, Twitter and Line are installed,
     * the list becomes WhatsApp, Facebook, Twitter and then the final entry; Line is left out.
     */
    private void init() {
        // This caps only the app tiles; the final entry added after the checks can bring the total
        // to numShares + 1.
        final int numShares = 3;
        if (isPackageExisted(PACKAGE_VK) && availList.size() < numShares) {
            availList.add(PACKAGE_VK);
        }

        if (isPackageExisted(PACKAGE_ODNOKLASSNIKI) && availList.size() < numShares) {
            availList.add(PACKAGE_ODNOKLASSNIKI);
        }

        if (isPackageExisted(PACKAGE_KAKAOSTORY) && availList.size() < numShares) {
            availList.add(PACKAGE_KAKAOSTORY);
        }

        if (isPackageExisted(PACKAGE_WHATSAPP) && availList.size() < numShares) {
            availList.add(PACKAGE_WHATSAPP);
        }

        if (isPackageExisted(PACKAGE_FACEBOOK) && availList.size() < numShares) {
            availList.add(PACKAGE_FACEBOOK);
        }

        // Instagram also depends on referralShare being false, and that test is evaluated first,
        // before the package probe.
        if (!referralShare && isPackageExisted(PACKAGE_INSTAGRAM) && availList.size() < numShares) {
            availList.add(PACKAGE_INSTAGRAM);
        }

        if (isPackageExisted(PACKAGE_TWITTER) && availList.size() < numShares) {
            availList.add(PACKAGE_TWITTER);
        }

        if (isPackageExisted(PACKAGE_KAKAOTALK) && availList.size() < numShares) {
            availList.add(PACKAGE_KAKAOTALK);
        }

        if (isPackageExisted(PACKAGE_LINE) && availList.size() < numShares) {
            availList.add(PACKAGE_LINE);
        }

        if (isPackageExisted(PACKAGE_VIBER) && availList.size() < numShares) {
            availList.add(PACKAGE_VIBER);
        }

        if (isPackageExisted(PACKAGE_WECHAT) && availList.size() < numShares) {
            availList.add(PACKAGE_WECHAT);
        }

        if (isPackageExisted(PACKAGE_KIK) && availList.size() < numShares) {
            availList.add(PACKAGE_KIK);
        }

        if (isPackageExisted(PACKAGE_MESSENGER) && availList.size() < numShares) {
            availList.add(PACKAGE_MESSENGER);
        }

        if (isPackageExisted(PACKAGE_HANGOUT) && availList.size() < numShares) {
            availList.add(PACKAGE_HANGOUT);
        }

        // This is added unconditionally and last, so the generic share tile always appears at the
        // end, even when no listed app is installed.
        availList.add("shareToOthers");
    }

    /**
     * Returns true when getPackageInfo finds the package, and false when it throws
     * NameNotFoundException. The returned PackageInfo is discarded, so the GET_META_DATA flag has
     * no effect on the result.
     */
    private boolean isPackageExisted(String targetPackage) {
        PackageManager pm = mContext.getPackageManager();
        boolean found;
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            found = true;
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }
}
