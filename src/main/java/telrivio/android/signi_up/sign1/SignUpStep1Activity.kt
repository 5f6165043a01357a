/*
 * Collects the first page of sign-up data (name, surname, gender, birth date and place, tax code,
 * card) and hands validation and submission to an injected SignUpPresenter. It implements
 * SignUpView so that the presenter can set field errors, hints, visibility, the loading dialog and
 * navigation. The date and gender pickers report back through onDateSet and a, which store the
 * chosen values in fields that are read at submit time. The birth place comes from a Places
 * autocomplete screen started with request code 1, and its result is passed to the presenter.
 * Injection in onCreate must come before onResume, which attaches the view and binds text
 * watchers; submission then runs from any options item other than home.
 */
package telrivio.android.signi_up.sign1

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputLayout
import com.telrivio.app.ws.atsuzzara.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import javax.inject.Inject
import telrivio.android.ViewIds
import telrivio.android.TelrivioApplication
import telrivio.android.dialog.DialogUtils
import telrivio.android.dialog.ProgressDialogFragment
import telrivio.android.signi_up.sign2.SignUpStep2Activity

class SignUpStep1Activity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
    b.d.a.b_2.c_2<String>, SignUpView {

    /**
     * Filled by the application component in onCreate; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: SignUpPresenter

    /**
     * One dialog instance is reused across loads; showLoading checks isAdded so repeated calls
     * never add it twice.
     */
    private val progressDialog = ProgressDialogFragment()
    /**
     * The date parts are set to today in onCreate and overwritten by onDateSet. They both seed the
     * date picker and are sent on submit. month is zero-based, as in Calendar.
     */
    private var year = 0
    private var month = 0
    private var dayOfMonth = 0
    /**
     * -1 means no gender has been picked; until a runs, submitSignUp receives -1.
     */
    private var selectedGender = -1


    /**
     * The flag-taking Html.fromHtml overload exists only from API 24 (N); older devices fall back
     * to the deprecated one-argument form.
     */
    private fun htmlToSpanned(source: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(source)
        }
    }

    override fun showLoading() {
        if (progressDialog.isAdded) return
        // Non-cancelable, so a back press cannot dismiss the dialog while the presenter is
        // working.
        progressDialog.isCancelable = false
        progressDialog.show(supportFragmentManager, "progress")
    }

    /**
     * Clears any error that markFieldError left on the gender field, then records the picked index
     * and shows its label. validateFields sees that label text, not the index.
     */
    override fun a(position: Int, value: String) {
        findViewById<EditText>(ViewIds.editTextGender).error = null
        selectedGender = position
        findViewById<EditText>(ViewIds.editTextGender).setText(value)
    }

    override fun showError(title: String, msg: String) =
        DialogUtils.showErrorDialog(this, title, msg)

    override fun showConnectionError() =
        DialogUtils.showErrorDialog(this, getString(R.string.errore), getString(R.string.connessione_internet_assente))


    override fun hideLoading() = progressDialog.hideProgress()


    override fun markFieldError(editText: EditText) {
        editText.error = getString(R.string.campo_richiesto)
    }

    override fun setNameErrorVisible(visible: Boolean) {
        findViewById<TextInputLayout>(ViewIds.text_input_layout_name).error =
            if (visible) getString(R.string.inserisci_almeno_2_caratteri) else null
    }

    /**
     * Passing false does not hide the field; it only appends the falcotativo string to the hint.
     * True leaves the hint untouched. The other set*Visible methods follow the same pattern.
     */
    override fun setCardVisible(visible: Boolean) {
        if (!visible)
            findViewById<TextInputLayout>(ViewIds.text_input_layout_card).hint =
                getString(R.string.tessera) + " " + getString(R.string.falcotativo)
    }

    override fun setSurnameErrorVisible(visible: Boolean) {
        findViewById<TextInputLayout>(ViewIds.text_input_layout_surname).error =
            if (visible) getString(R.string.inserisci_almeno_2_caratteri) else null
    }

    override fun showPlaceName(place: String) {
        findViewById<EditText>(ViewIds.editTextPlace).error = null
        findViewById<EditText>(ViewIds.editTextPlace).setText(place)
    }

    override fun setCardErrorVisible(visible: Boolean) {
        findViewById<TextInputLayout>(ViewIds.text_input_layout_card).error =
            if (visible) getString(R.string.inserisci_4_caratteri) else null
    }

    /**
     * Step 2 is started with request code 0, which onActivityResult ignores because it only
     * handles code 1.
     */
    override fun openNextStep() {
        startActivityForResult(
            Intent(
                this,
                SignUpStep2Activity::class.java
            ), 0
        )
    }

    override fun setTaxErrorVisible(visible: Boolean) {
        findViewById<TextInputLayout>(ViewIds.text_input_layout_tax).error =
            if (visible) getString(R.string.inserisci_16_caratteri) else null
    }

    override fun setTaxVisible(visible: Boolean) {
        if (!visible)
            findViewById<TextInputLayout>(ViewIds.text_input_layout_tax).hint =
                getString(R.string.codice_fiscale) + " " + getString(R.string.falcotativo)
    }

    override fun hideBirthField() {

        findViewById<TextInputLayout>(ViewIds.text_input_layout_place).visibility = View.GONE
    }

    override fun setBirthVisible(visible: Boolean) {
        if (!visible)
            findViewById<TextInputLayout>(ViewIds.text_input_layout_birth).hint =
                getString(R.string.data_di_nascita) + " " + getString(R.string.falcotativo)
    }

    override fun hideTaxField() {
        findViewById<TextInputLayout>(ViewIds.text_input_layout_tax).visibility = View.GONE
    }

    override fun setPlaceVisible(visible: Boolean) {
        if (!visible)
            findViewById<TextInputLayout>(ViewIds.text_input_layout_place).hint =
                getString(R.string.luogo_di_nascita) + " " + getString(R.string.falcotativo)
    }

    override fun hideCardField() {
        findViewById<TextInputLayout>(ViewIds.text_input_layout_card).visibility = View.GONE
    }

    override fun setGenderVisible(visible: Boolean) {
        if (!visible)
            findViewById<TextInputLayout>(ViewIds.text_input_layout_gender).hint =
                getString(R.string.genere) + " " + getString(R.string.falcotativo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 is the autocomplete request from placeClick; cancelled or failed searches return
        // other result codes and are dropped here.
        if (requestCode == 1 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                data.let {
                    val place = Autocomplete.getPlaceFromIntent(data)
                    Log.i("ciao", "Place: " + place.name + ", " + place.id)
                    // Hands the place id, the api_key string and the display name to the
                    // presenter. The id is one of the two fields requested in placeClick.
                    presenter.selectPlace(
                        place.id!!,
                        getString(R.string.api_key),
                        place.name.toString()
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as TelrivioApplication).component.injectSignUpStep1Activity(this)
        // The layout must be set before setupTerms and every findViewById call, or the lookups
        // return null.
        setContentView(R.layout.activity_sign_up_step1)
        setupTerms()

        // Loads the background drawable center-cropped into the full-screen image.
        Glide.with(this).load(R.drawable.background).centerCrop()
            .into(findViewById<ImageView>(ViewIds.backgroundImage))

        // The close icon is tinted with SRC_ATOP and used as the up indicator, so tapping it
        // reaches android.R.id.home and finishes the activity.
        val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_close_black_24dp)
        upArrow?.setColorFilter(
            ContextCompat.getColor(this, R.color.color_item),
            PorterDuff.Mode.SRC_ATOP
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // init date picker
        val cal = Calendar.getInstance()
        // Seeding with today means the first date picker opens at the latest date that maxDate
        // allows.
        year = cal[Calendar.YEAR]
        month = cal[Calendar.MONTH]
        dayOfMonth = cal[Calendar.DAY_OF_MONTH]
        // Places is initialized once per process; activities created later skip this step and only
        // create a client.
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, getString(R.string.google_places_api_key), Locale.US)
        }
        val placesClient = Places.createClient(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_step1, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * GregorianCalendar takes the zero-based month just as the picker supplies it. For example,
     * (1990, 0, 15) formats as "15 January 1990" under an English default locale.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val c = GregorianCalendar(year, month, dayOfMonth)
        val date = c.time
        // Clears a required-field error that an earlier failed validation may have set.
        findViewById<EditText>(ViewIds.editTextBirth).error = null
        findViewById<EditText>(ViewIds.editTextBirth).setText(
            SimpleDateFormat(
                "dd MMMM yyyy",
                Locale.getDefault()
            ).format(date)

        )
        this.year = year
        // The month is stored zero-based, as the picker and onCreate give it; submitSignUp sends
        // it one-based.
        this.month = month
        this.dayOfMonth = dayOfMonth
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home closes the screen; any other menu item attempts submission.
        when (item?.itemId) {
            android.R.id.home -> finish()
            else -> if (findViewById<TextInputLayout>(ViewIds.text_input_layout_name).error == null &&
                findViewById<TextInputLayout>(ViewIds.text_input_layout_surname).error == null &&
                findViewById<TextInputLayout>(ViewIds.text_input_layout_tax).error == null &&
                findViewById<TextInputLayout>(ViewIds.text_input_layout_card).error == null
            ) {

                // Receives the EditTexts themselves rather than their text, together with the
                // terms checkbox state; submission happens only if it returns true.
                if (presenter.validateFields(
                        findViewById<EditText>(ViewIds.editTextName),
                        findViewById<EditText>(ViewIds.editTextSurname),
                        findViewById<EditText>(ViewIds.editTextGender),
                        findViewById<EditText>(ViewIds.editTextBirth),
                        findViewById<EditText>(ViewIds.editTextTax),
                        findViewById<EditText>(ViewIds.editTextCard),
                        findViewById<EditText>(ViewIds.editTextPlace),
                        findViewById<MaterialCheckBox>(ViewIds.checkboxTerms).isChecked
                    )
                )
                    // Gender is sent as the stored index, and the date as unpadded strings.
                    // Picking 5 March 2000 stores month 2 and sends "5", "3", "2000".
                    presenter.submitSignUp(
                        findViewById<EditText>(ViewIds.editTextName).text.toString(),
                        findViewById<EditText>(ViewIds.editTextSurname).text.toString(),
                        selectedGender,
                        dayOfMonth.toString(),
                        (month + 1).toString(),
                        year.toString(),
                        findViewById<EditText>(ViewIds.editTextTax).text.toString(),
                        findViewById<EditText>(ViewIds.editTextCard).text.toString()
                    )
            }
        }

        // The superclass result is returned whichever branch ran, including after finish().
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The view is attached before refreshView so that the presenter can call back into it. The
        // four watchers are bound again on every resume.
        presenter.attachView(this)
        presenter.refreshView()
        presenter.bindNameWatcher(findViewById<EditText>(ViewIds.editTextName))
        presenter.bindTaxWatcher(findViewById<EditText>(ViewIds.editTextTax))
        presenter.bindSurnameWatcher(findViewById<EditText>(ViewIds.editTextSurname))
        presenter.bindCardWatcher(findViewById<EditText>(ViewIds.editTextCard))
    }


    /**
     * Reuses the stored date fields as the initial selection, so reopening the dialog starts at
     * the date shown.
     */
    fun openDatePicker(view: View) {
        val datePickerDialog =
            DatePickerDialog(this, R.style.DialogTheme, this, year, month, dayOfMonth)
        // Capping at the current time blocks future birth dates.
        datePickerDialog.datePicker.maxDate = Date().time
        datePickerDialog.show()
    }

    fun openGenderDialog(view: View) {
        // Passes this activity as the listener, which matches the interface whose a method stores
        // the chosen gender.
        DialogUtils.showGenderPicker(this, this)
    }

    fun placeClick(view: View) {
        // Only ID and NAME are requested, so onActivityResult can rely on no other place fields.
        // The search is limited to cities.
        val fields = listOf(Place.Field.ID, Place.Field.NAME)
        val intent =
            Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .setTypeFilter(TypeFilter.CITIES)
                .build(this)
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1)
    }

    override fun showValidationErrors() {
        DialogUtils.showErrorDialog(
            this,
            getString(R.string.errore),
            getString(R.string.accetta_il_consenso_al_trattamento_dei_dati_per_proseguire)
        )
    }


    /**
     * Formats terms_privacy with base_url, parses the result as HTML, and sets LinkMovementMethod
     * so that its anchors respond to taps instead of rendering as plain text.
     */
    fun setupTerms() {

        val base_url = getString(R.string.base_url)
        val tv = findViewById<TextView>(ViewIds.msgCheck)
        tv.text = htmlToSpanned(
            getString(
                R.string.terms_privacy, base_url
            )
        )
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
    }
}
