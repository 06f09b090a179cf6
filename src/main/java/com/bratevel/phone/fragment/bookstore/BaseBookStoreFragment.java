/*
 * Runs the bookstore tab as a container that starts on the store home screen and opens each
 * further screen (search, more, category, detail, comment, login, register, in-app browser) by
 * building it in a factory method and passing it to addHideFragment. Each factory gives its screen
 * a callback object whose goBack calls doBack and whose other methods call further factories, so
 * navigation flows through these callbacks rather than through the child screens themselves.
 * currentFragment records the screen last added, and onHiddenChanged uses it to close a login or
 * register screen once the user is signed in. The detail and search fields hold only the newest
 * instance of each, and visibility changes are passed on to those.
 */
package com.bratevel.phone.fragment.bookstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.base.BaseMainFragment;
import com.bratevel.phone.fragment.person.LoginFragment;
import com.bratevel.phone.fragment.person.RegisterFragment;
import com.bratevel.phone.util.ConstantUtil;

public class BaseBookStoreFragment extends BaseMainFragment {

	/**
	 * Created once by getMainFragment and kept afterwards, so onCreateView reuses the same home
	 * screen and callbacks whenever the view is rebuilt.
	 */
	private StoreHomeFragement storeHomeFragment;
	/**
	 * The screen last passed to addFragment or addHideFragment, or null after a back step;
	 * onHiddenChanged reads it to see whether a login or register screen is still on top.
	 */
	private Fragment currentFragment;
	/**
	 * This field and the search and magazine detail fields are overwritten on every getter call,
	 * so they track only the newest instance, the one onHiddenChanged forwards visibility to.
	 */
	private BookDetailFragement bookDetailFragment;
	private SearchFragement searchFragement;
	private MagDetailFragement magDetailFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent into rootView, and the home screen is added before the
		// superclass builds the view.
		rootView = inflater.inflate(R.layout.fragment_base_bookstore, null);
		addFragment(getMainFragment());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		// Returns a view id, not a layout resource: the container inside fragment_base_bookstore.
		return R.id.fr_bookstore_content_rl;
	}

	@Override
	public void changeNight() {
		
	}

	@Override
	public void addFragment(Fragment currentFragment) {
		// Both add paths record the screen before delegating, so the login/register checks always
		// see the screen added last.
		this.currentFragment = currentFragment;
		super.addFragment(currentFragment);
	}

	@Override
	public void addHideFragment(Fragment currentFragment) {
		this.currentFragment = currentFragment;
		super.addHideFragment(currentFragment);
	}

	@Override
	public boolean canBackFragment() {
		// the back key pops the top screen, which a pending login or register screen no longer is
		currentFragment = null;
		return super.canBackFragment();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible with the user now signed in, a login or register screen left on top
		// is closed. A register screen is opened from a login screen, so two back steps remove
		// both; for example detail, login, register steps back to detail.
		if (!hidden) {
			if (!ConstantUtil.needLogin(act)) {
				if (currentFragment instanceof LoginFragment) {
					doBack();
					currentFragment = null;
				}
				if (currentFragment instanceof RegisterFragment) {
					doBack();
					doBack();
					currentFragment = null;
				}
			}
		}
		// Visibility is passed on whether the tab is being shown or hidden, to the newest detail,
		// home and search screens.
		if (magDetailFragment != null && magDetailFragment.isAdded()) {
			magDetailFragment.onHiddenChanged(hidden);
		}
		if (bookDetailFragment != null && bookDetailFragment.isAdded()) {
			bookDetailFragment.onHiddenChanged(hidden);
		}
		if (storeHomeFragment != null && storeHomeFragment.isAdded()) {
			storeHomeFragment.onHiddenChanged(hidden);
		}
		if (searchFragement != null) {
			searchFragement.onHiddenChanged(hidden);
		}
	}

	@Override
	public Fragment getMainFragment() {
		// Built lazily; each home callback builds a new screen and hands it to addHideFragment, so
		// currentFragment stays current for every screen opened from home.
		if (storeHomeFragment == null) {
			storeHomeFragment = new StoreHomeFragement();
			storeHomeFragment
					.setStoreHomeFragementInterface(new StoreHomeFragement.StoreHomeFragementInterface() {

						@Override
						public void outShowSearchFragment(String keyword) {
							addHideFragment(getSearchFragment(keyword));

						}

						@Override
						public void outShowMoreFragment(String name,
								String moreUrl, String issueType) {
							addHideFragment(getMoreFragment(name, moreUrl,
									issueType));
						}

						@Override
						public void outShowDetailFragment(String type, String id) {
							BaseFragment fr = null;
							// Only the exact string "magazine" opens a magazine detail; any other
							// type, such as "book", opens a book detail.
							if (type.equals("magazine")) {
								fr = getMagDetailFragment(id);
							} else {
								fr = getBookDetailFragment(id);
							}
							addHideFragment(fr);
						}

						@Override
						public void outShowCategorySubFragment(String title,
								String type, String categoryId) {
							addHideFragment(getCategorySubFragment(title, type,
									categoryId));
						}

						@Override
						public void outOpenAppBrowser(String url) {
							addHideFragment(getAppBrowser(url));
						}
					});
		}
		return storeHomeFragment;
	}

	protected Fragment getAppBrowser(String url) {
		AppBrowserFragment fr = new AppBrowserFragment();
		fr.setAppBrowserFragmentInterface(new AppBrowserFragment.AppBrowserFragmentInterface() {
			@Override
			public void goBack() {
				doBack();
			}
		});
		// A new browser screen is built on each call, and the URL is passed in its arguments under
		// "url".
		Bundle b = new Bundle();
		b.putString("url", url);
		fr.setArguments(b);
		return fr;
	}

	private SearchFragement getSearchFragment(String keyword) {
		// Replaces the stored search screen each time, so only the newest one gets visibility
		// changes; the keyword goes in under "key".
		searchFragement = new SearchFragement();
		searchFragement
				.setSearchFragementInterface(new SearchFragement.SearchFragementInterface() {

					@Override
					public void goBack() {
						doBack();
					}

					@Override
					public void showMagDetail(String magazineId) {
						addHideFragment(getMagDetailFragment(magazineId));
					}

					@Override
					public void showBookDetail(String bookId) {
						addHideFragment(getBookDetailFragment(bookId));
					}
				});
		Bundle b = new Bundle();
		b.putString("key", keyword);
		searchFragement.setArguments(b);
		return searchFragement;
	}

	private MagDetailFragement getMagDetailFragment(String magazineId) {
		// Comments opened from this screen are tagged "mag"; a login request opens a login screen
		// above this detail.
		magDetailFragment = new MagDetailFragement();
		magDetailFragment
				.setMagDetailFragementInterface(new MagDetailFragement.MagDetailFragementInterface() {

					@Override
					public void goBack() {
						doBack();

					}

					@Override
					public void showLoginFragment() {
						addHideFragment(getLoginFragment());
					}

					@Override
					public void showCommentFragment(String id) {
						addHideFragment(getCommentFragment("mag", id));

					}

					@Override
					public void showMoreArticleFragment(String magId) {
						addHideFragment(getMoreArticleFragment(magId));

					}
				});
		Bundle b = new Bundle();
		b.putString("magazineId", magazineId);
		magDetailFragment.setArguments(b);
		return magDetailFragment;
	}

	protected Fragment getMoreArticleFragment(String magazineId) {
		ArticleMagFragement fr = new ArticleMagFragement();
		fr.setArticleMagFragementInterface(new ArticleMagFragement.ArticleMagFragementInterface() {
			@Override
			public void goBack() {
				doBack();
			}
		});
		Bundle b = new Bundle();
		b.putString("magazineId", magazineId);
		fr.setArguments(b);
		return fr;
	}

	private LoginFragment getLoginFragment() {
		// A new login screen per request, with isFromePerson set to false. Success and back each
		// take one back step and clear currentFragment, so onHiddenChanged does not close anything
		// further.
		LoginFragment loginFragment = new LoginFragment();
		loginFragment.setLoginFragmentInterface(new LoginFragment.LoginFragmentInterface() {

			@Override
			public void showSettingFragment() {

			}

			@Override
			public void showRegisterFragment() {
				addHideFragment(getRegisterFragment());
			}

			@Override
			public void loginSuccess() {
				doBack();
				currentFragment = null;
			}

			@Override
			public void goBack() {
				doBack();
				currentFragment = null;

			}
		});
		Bundle b = new Bundle();
		b.putBoolean("isFromePerson", false);
		loginFragment.setArguments(b);
		return loginFragment;
	}

	private RegisterFragment getRegisterFragment() {
		RegisterFragment registerFragment = new RegisterFragment();
		registerFragment
				.setRegisterFragmentInterface(new RegisterFragment.RegisterFragmentInterface() {
					@Override
					public void registerSuccess() {
						// Success steps back twice to leave both the register screen and the login
						// screen below it; plain back leaves only the register screen and returns
						// to login.
						doBack();
						doBack();
						currentFragment = null;
					}

					@Override
					public void goBack() {
						doBack();
						currentFragment = null;
					}
				});
		return registerFragment;
	}

	private CommentFragment getCommentFragment(String type, String id) {
		// type is "mag" or "book" depending on which detail screen asked, and is stored with the
		// id in the arguments.
		CommentFragment commentFragment = new CommentFragment();
		commentFragment
				.setCommentFragmentInterface(new CommentFragment.CommentFragmentInterface() {

					@Override
					public void showLoginFragment() {
						addHideFragment(getLoginFragment());
					}

					@Override
					public void goBack() {
						doBack();
					}

				});
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putString("id", id);
		commentFragment.setArguments(b);
		return commentFragment;
	}

	private BookDetailFragement getBookDetailFragment(String bookId) {
		bookDetailFragment = new BookDetailFragement();
		bookDetailFragment
				.setBookDetailFragementInterface(new BookDetailFragement.BookDetailFragementInterface() {

					@Override
					public void showLoginFragment() {
						addHideFragment(getLoginFragment());
					}

					@Override
					public void goBack() {
						doBack();
					}

					@Override
					public void showCommentFragment(String id) {
						addHideFragment(getCommentFragment("book", id));

					}
				});
		Bundle b = new Bundle();
		b.putString("bookId", bookId);
		bookDetailFragment.setArguments(b);
		return bookDetailFragment;
	}

	private MoreFragement getMoreFragment(String name, String moreUrl,
			String issueType) {
		MoreFragement moreFragement = new MoreFragement();
		moreFragement.setMoreFragementInterface(new MoreFragement.MoreFragementInterface() {

			@Override
			public void goBack() {
				doBack();

			}

			@Override
			public void showDetailFragment(String type, String id) {
				BaseFragment fr = null;
				// Same choice as on the home screen: "magazine" opens a magazine detail, anything
				// else a book detail.
				if (type.equals("magazine")) {
					fr = getMagDetailFragment(id);
				} else {
					fr = getBookDetailFragment(id);
				}
				addHideFragment(fr);
			}
		});
		Bundle b = new Bundle();
		b.putString("name", name);
		b.putString("moreUrl", moreUrl);
		b.putString("issueType", issueType);
		moreFragement.setArguments(b);
		return moreFragement;

	}

	private CategotySubFragement getCategorySubFragment(String title,
			String type, String categoryId) {
		// A category list can open a search or either kind of detail, and each of these replaces
		// the stored instance used by onHiddenChanged.
		CategotySubFragement categotySubFragement = new CategotySubFragement();
		categotySubFragement
				.setCategotySubFragementInterface(new CategotySubFragement.CategotySubFragementInterface() {

					@Override
					public void goBack() {
						doBack();
					}

					@Override
					public void showSearchFragment(String keyword) {
						addHideFragment(getSearchFragment(keyword));
					}

					@Override
					public void showMagDetailFragment(String magazineId) {
						addHideFragment(getMagDetailFragment(magazineId));

					}

					@Override
					public void showBookDetailFragment(String bookId) {
						addHideFragment(getBookDetailFragment(bookId));
					}
				});
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("type", type);
		b.putString("categoryId", categoryId);
		categotySubFragement.setArguments(b);
		return categotySubFragement;
	}
}
