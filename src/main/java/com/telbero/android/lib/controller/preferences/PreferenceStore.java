package com.telbero.android.lib.controller.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.telbero.android.lib.listener.CloseViewListener;

/**
 * can store and retrieve data as key value pairs.  The data is persisted in the private shared preferences.
 */
public final class PreferenceStore implements CloseViewListener
{

  protected final String tag     = this.getClass().getSimpleName();
  private         Context context = null;
  /**
   * underlying file system where the preference ends up getting saved.
   */
  public SharedPreferences preferences;

  /**
   * Every instance shares the one private file "sg_hybrid_shared_prefs". The context must not be
   * null, and it is kept for later reloads.
   */
  public PreferenceStore(Context context)
  {
    this.context = context;
    this.preferences = context.getSharedPreferences("sg_hybrid_shared_prefs", Context.MODE_PRIVATE);
  }

  /**
   * load the shared preference in private mode.
   *
   * @param mode not used, private mode is always used.
   */
  public void loadPreferences(int mode)
  {
    // The mode argument is ignored. Every load reopens the same private file, so a caller cannot
    // switch to another file or mode here.
    this.preferences = context.getSharedPreferences("sg_hybrid_shared_prefs", Context.MODE_PRIVATE);
  }

  /**
   * checks if the cache is ignored
   *
   * @return True if ignore cache enabled, otherwise false
   */
  public final boolean isIgnoreCacheEnabled()
  {
    // The flag is stored as an int. Only exactly 1 counts as enabled; a missing key, 0 or any
    // other number gives false.
    return getInt("sg_sp_app_config_ignore_cache", 0) == 1;
  }


  /**
   * retrieves a value with specified key and default value from the store.  This defaults to Private Mode.
   *
   * @param key          the name under which the setting is stored
   * @param defaultValue the value to be returned if nothing was found in the store
   * @return the value stored under key, defaultValue if key not found
   */
  public final String getString(String key, String defaultValue)
  {
    // preferences is public, so each accessor reopens the file if the field has been cleared.
    if (preferences == null)
    {
      loadPreferences(Context.MODE_PRIVATE);
    }

    return preferences.getString(key, defaultValue);
  }

  /**
   * stores a string value in the store.
   *
   * @param key   the name under which the value will be saved
   * @param value the string value to store
   * @return true if committed successfully, false otherwise
   */
  public final boolean putString(String key, String value)
  {
    if (preferences == null)
    {
      loadPreferences(Context.MODE_PRIVATE);
    }

    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    // commit writes synchronously on the calling thread and returns false if the write to disk
    // fails.
    return editor.commit();
  }

  /**
   * retrieves a int value with specified key and default value from the store.
   *
   * @param key          the name under which the setting is stored
   * @param defaultValue the value to be returned if nothing was found in the store
   * @return the int value stored under key, defaultValue if key not found
   */
  public final int getInt(String key, int defaultValue)
  {
    if (preferences == null)
    {
      loadPreferences(Context.MODE_PRIVATE);
    }

    // A key that holds a value of another type, such as a string, makes getInt throw
    // ClassCastException instead of returning the default.
    return preferences.getInt(key, defaultValue);
  }

  /**
   * stores an int value in the store.
   *
   * @param key   the name under which the value will be saved
   * @param value the int value to store
   * @return true if committed successfully, false otherwise
   */
  public final boolean putInt(String key , int value)
  {
    if (preferences == null)
    {
      loadPreferences(Context.MODE_PRIVATE);
    }

    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(key , value);
    return editor.commit();
  }

  /**
   * sets a boolean value into the store.
   *
   * @param key     the name under which the value will be set
   * @param enabled whether the value is enabled or not
   * @return if successfully set
   */
  public final boolean setFlag(final String key , boolean enabled)
  {
    // A null key writes nothing and reports false.
    boolean isSuccess = false;

    if (key != null)
    {
      if (preferences == null)
      {
        loadPreferences(Context.MODE_PRIVATE);
      }

      final SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(key , enabled);
      isSuccess = editor.commit();
    }

    return isSuccess;
  }

  public final boolean getFlag(String key, boolean defaultValue)
  {
    if (key != null)
    {
      if (preferences == null)
      {
        loadPreferences(Context.MODE_PRIVATE);
      }

      return preferences.getBoolean(key, defaultValue);
    }
    else
    {
      // A null key never touches the store; the default comes back unchanged.
      return defaultValue;
    }
  }
}
