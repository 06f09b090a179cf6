/*
 * Hosts the personal-center tab as a stack of child fragments in the fr_person_content_rl
 * container, rooted at a login screen when ConstantUtil.needLogin says so and at the personal page
 * otherwise. Each child is built by a factory method that wires its callback interface to the
 * inherited addFragment, addHideFragment or doBack, so navigation between screens goes through
 * these callbacks. curentFragment records the last fragment handed to either add method, and
 * onHiddenChanged uses it to swap a leftover login or register screen for the personal page once
 * login is no longer needed. When the inherited itemFgs list is empty, a delayed person_action
 * broadcast is sent.
 */
package com.bratevel.phone.fragment.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseMainFragment;
import com.bratevel.phone.fragment.bookstore.ArticleMagFragement;
import com.bratevel.phone.fragment.bookstore.BookDetailFragement;
import com.bratevel.phone.fragment.bookstore.CommentFragment;
import com.bratevel.phone.fragment.bookstore.MagDetailFragement;
import com.bratevel.phone.util.ConstantUtil;

public class BasePersonFragment extends BaseMainFragment {

    /**
     * Updated only by the two add overrides below; doBack does not touch it here, so after going
     * back it can still name a fragment that was popped.
     */
    private Fragment curentFragment;
    Handler handler = new Handler();
    /**
     * Kept so notifivePerson only broadcasts once a personal page exists; each call to
     * getPersonFragment replaces it with the new instance.
     */
    private PersonFragment personFragment;
    /**
     * The newest detail fragments are kept so onHiddenChanged can forward hidden changes to them;
     * each getter overwrites its field.
     */
    private MagDetailFragement magDetailFragment;
    private BookDetailFragement bookDetailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_person, null);
        // The root is decided when the view is first created, from the login state at that moment.
        addFragment(getMainFragment());
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible: if login is no longer needed but a login or register screen is
        // current, the personal page is rebuilt through addFragment; in every other visible case
        // the person_action broadcast is attempted instead.
        if (!hidden) {
            if (!ConstantUtil.needLogin(act)) {
                if (curentFragment instanceof LoginFragment || curentFragment instanceof RegisterFragment) {
                    addFragment(getPersonFragment());
                } else {
                    notifivePerson();
                }
            } else {
                notifivePerson();
            }
        }
        // Forwarded by hand, for both hiding and showing, because a change in this parent's hidden
        // state does not itself call onHiddenChanged on child fragments; isAdded skips detail
        // fragments that were built but are no longer attached.
        if (magDetailFragment != null && magDetailFragment.isAdded()) {
            magDetailFragment.onHiddenChanged(hidden);
        }
        if (bookDetailFragment != null && bookDetailFragment.isAdded()) {
            bookDetailFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public int getLayoutId() {
        // Container view id into which the base class places the child fragments.
        return R.id.fr_person_content_rl;
    }

    @Override
    public Fragment getMainFragment() {
        // Also called from the login and register success callbacks, so the root is re-evaluated
        // after the login state changes.
        if (ConstantUtil.needLogin(act)) {
            return getLoginFragment();
        } else {
            return getPersonFragment();
        }
    }

    @Override
    public void addFragment(Fragment f) {
        // Recorded before delegating, so onHiddenChanged sees the fragment that was just
        // requested.
        this.curentFragment = f;
        super.addFragment(f);
    }

    @Override
    public void addHideFragment(Fragment f) {
        this.curentFragment = f;
        super.addHideFragment(f);
    }

    private Fragment getPersonFragment() {
        personFragment = new PersonFragment();
        // The personal page opens settings, overdue and detail screens with addHideFragment, but
        // showLoginFragment re-runs getMainFragment through addFragment, which yields a fresh
        // personal page again if login is still not needed.
        personFragment.setPersonFragmentInterface(new PersonFragment.PersonFragmentInterface() {
            @Override
            public void showSettingFragment() {
                addHideFragment(getSettingFragment());
            }

            @Override
            public void showLoginFragment() {
                addFragment(getMainFragment());
            }

            @Override
            public void outShowOverdueFragment(String uid, String uuid) {
                addHideFragment(getOverdueFragment(uid, uuid));
            }

            @Override
            public void outShowMagDetail(String magId) {
                addHideFragment(getMagDetailFragment(magId));
            }

            @Override
            public void outShowBookDetail(String magId) {
                addHideFragment(getBookDetailFragment(magId));
            }
        });
        return personFragment;
    }

    protected Fragment getOverdueFragment(String uid, String uuid) {
        OverdueFragement overdueFragement=new OverdueFragement();
        overdueFragement.setOverdueFragmentInterface(new OverdueFragement.OverdueFragmentInterface() {
            @Override
            public void goBack() {
                doBack();
            }
            @Override
            public void showDetailFragment(String magazineId) {
                addHideFragment(getMagDetailFragment(magazineId));
            }
        });
        // uid and uuid are passed straight through from the personal page's callback.
        overdueFragement.setInitData(uid, uuid);
        return overdueFragement;
    }

    private SettingFragment getSettingFragment() {
        SettingFragment settingFragment = new SettingFragment();
        settingFragment.setSettingFragmentInterface(new SettingFragment.SettingFragmentInterface() {
            @Override
            public void goBack() {
                doBack();
            }

            @Override
            public void openPingfenFragment() {
                addHideFragment(getPingfenFragment());
            }

            @Override
            public void openAboutUsFragment() {
                addHideFragment(getAboutUsFragment());
            }
        });
        return settingFragment;
    }

    protected Fragment getAboutUsFragment() {
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        aboutUsFragment.setAboutUsFragmentInterface(new AboutUsFragment.AboutUsFragmentInterface() {
            @Override
            public void goBack() {
                doBack();
            }
        });
        return aboutUsFragment;
    }

    private Fragment getPingfenFragment() {
        MarksUsFragment marksUsFragment = new MarksUsFragment();
        marksUsFragment.setMarksUsFragmentInterface(new MarksUsFragment.MarksUsFragmentInterface() {
            @Override
            public void goBack() {
                doBack();
            }
        });
        return marksUsFragment;
    }

    /**
     * Login screens come from three places: as the root, and pushed from magazine detail, book
     * detail and comment screens. Every one gets the same callbacks, so a successful login always
     * calls addFragment(getMainFragment()).
     */
    private LoginFragment getLoginFragment() {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setLoginFragmentInterface(new LoginFragment.LoginFragmentInterface() {
            @Override
            public void loginSuccess() {
                addFragment(getMainFragment());
            }

            @Override
            public void goBack() {
            }

            @Override
            public void showRegisterFragment() {
                addHideFragment(getRegisterFragment());
            }

            @Override
            public void showSettingFragment() {
                addHideFragment(getSettingFragment());
            }
        });
        Bundle arg = new Bundle();
        // Every login screen built here carries isFromePerson=true, including those pushed from
        // the detail and comment screens.
        arg.putBoolean("isFromePerson", true);
        loginFragment.setArguments(arg);
        return loginFragment;
    }

    private RegisterFragment getRegisterFragment() {
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setRegisterFragmentInterface(new RegisterFragment.RegisterFragmentInterface() {
            @Override
            public void registerSuccess() {
                // Like a successful login, a successful registration re-evaluates the root through
                // getMainFragment.
                addFragment(getMainFragment());
            }

            @Override
            public void goBack() {
                doBack();
            }
        });
        return registerFragment;
    }

    private MagDetailFragement getMagDetailFragment(String magId) {
        magDetailFragment = new MagDetailFragement();
        magDetailFragment.setMagDetailFragementInterface(new MagDetailFragement.MagDetailFragementInterface() {

            @Override
            public void showMoreArticleFragment(String magazineId) {
                addHideFragment(getMoreArticleFragment(magazineId));
            }

            @Override
            public void showLoginFragment() {
                addHideFragment(getLoginFragment());
            }

            @Override
            public void showCommentFragment(String magazineId) {
                // The comment screen gets type "mag" here and "book" from book detail, together
                // with the id under the "id" key.
                addHideFragment(getCommentFragment("mag", magazineId));
            }

            @Override
            public void goBack() {
                doBack();
            }
        });
        Bundle arg = new Bundle();
        // Magazine and article screens read the id under "magazineId", book detail under "bookId".
        arg.putString("magazineId", magId);
        magDetailFragment.setArguments(arg);
        return magDetailFragment;
    }

    protected Fragment getMoreArticleFragment(String magazineId) {
        ArticleMagFragement articleMagFragement = new ArticleMagFragement();
        articleMagFragement.setArticleMagFragementInterface(new ArticleMagFragement.ArticleMagFragementInterface() {
            @Override
            public void goBack() {
                doBack();
            }
        });
        Bundle arg = new Bundle();
        arg.putString("magazineId", magazineId);
        articleMagFragement.setArguments(arg);
        return articleMagFragement;
    }

    private BookDetailFragement getBookDetailFragment(String bookId) {
        bookDetailFragment = new BookDetailFragement();
        bookDetailFragment.setBookDetailFragementInterface(new BookDetailFragement.BookDetailFragementInterface() {
            @Override
            public void showLoginFragment() {
                addHideFragment(getLoginFragment());
            }

            @Override
            public void goBack() {
                doBack();
            }

            @Override
            public void showCommentFragment(String bookId) {
                addHideFragment(getCommentFragment("book", bookId));
            }
        });
        Bundle arg = new Bundle();
        arg.putString("bookId", bookId);
        bookDetailFragment.setArguments(arg);
        return bookDetailFragment;
    }

    private CommentFragment getCommentFragment(String type, String MagId) {
        CommentFragment fragment = new CommentFragment();
        fragment.setCommentFragmentInterface(new CommentFragment.CommentFragmentInterface() {
            @Override
            public void showLoginFragment() {
                addHideFragment(getLoginFragment());
            }

            @Override
            public void goBack() {
                doBack();
            }
        });
        Bundle arg = new Bundle();
        arg.putString("type", type);
        arg.putString("id", MagId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void gotoMainFragment() {
        // Both returning to the root and the back key to main try to send the person_action
        // broadcast; keyDownBackToMain does not call its base method.
        super.gotoMainFragment();
        notifivePerson();
    }

    @Override
    public void keyDownBackToMain() {
        notifivePerson();
    }

    @Override
    public void changeNight() {
    }

    /**
     * Sends only after a personal page has been created and while itemFgs is empty. For example,
     * returning to the root leaves itemFgs empty, and person_action is broadcast 100 ms later. The
     * activity is checked again when the delayed task runs, since the fragment may have been
     * detached during the delay.
     */
    private void notifivePerson() {
        if (personFragment != null) {
            if (itemFgs.isEmpty()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(new Intent("person_action"));
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
