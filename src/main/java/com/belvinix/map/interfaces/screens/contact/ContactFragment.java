/*
 * A contact form with a reason spinner, content, email and phone fields and a send button. Send
 * requires content and phone. It fills a Contact, queues the request the Contact builds, hides the
 * keyboard and blocks further sends. contactSendDidFetch shows success or an error chosen by the
 * reply's message code, then allows sending again after 700 ms; dataDidFail allows it at once. The
 * spinner positions 0 to 3 map to the Request, Email, Feedback and Bug contact types in both
 * directions.
 */
package com.belvinix.map.interfaces.screens.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.model.Contact;
import com.belvinix.map.services.web.ProjectService;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.DialogUtil;
import com.belvinix.map.util.GAUtil;
import com.talretra.map.R;

import java.lang.reflect.Field;

public class ContactFragment extends MainFragment implements AdapterView.OnItemSelectedListener
{
	private Spinner spinner;
	private ArrayAdapter<CharSequence> adapter;
	private Button sendButton;
	private EditText contentEdit;
	private EditText contentEditEmail;
	private EditText contentEditPhone;
	private Contact contact;
	private Constant.ScreenType screenType;
	/**
	 * None matches no spinner position, so changeSpinner leaves the spinner as it is.
	 */
	private Constant.ContactType contactType = Constant.ContactType.None;
	/**
	 * While true the send button does nothing. It is set when a request is queued and cleared by
	 * dataDidFail, or 700 ms after contactSendDidFetch.
	 */
	private boolean sendMessage = false;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * 	Constructor
	 */
	public ContactFragment() {
		
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Set only when setContactType has already posted a changeSpinner task for an existing
	 * spinner, so onCreateView skips posting a second one.
	 */
	private boolean isChangeSpinner = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setmViewGroup(container);
		View v =inflater.inflate(R.layout.pmh_contact_layout, null, true);
		spinner = (Spinner) v.findViewById(R.id.contact_reason_edit);
		// The order of contacts_array must match positions 0 to 3 as used in changeSpinner and
		// onItemSelected.
		adapter = ArrayAdapter.createFromResource(getActivity(), R.array.contacts_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		sendButton = (Button) v.findViewById(R.id.contact_send_button);
		contentEdit = (EditText) v.findViewById(R.id.contact_content_edit);
		contentEditEmail = (EditText) v.findViewById(R.id.contact_email_edit);
		contentEditPhone = (EditText) v.findViewById(R.id.contact_phone_edit);
		
		
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sendMessage == true) return;
				// Email may be empty; content and phone must not be.
				if (contentEdit != null
						&& contentEdit.getText().toString().length() > 0
						&& contentEditPhone != null
						&& contentEditPhone.getText().toString().length() > 0) {
					// contactSendDidFetch replaces this with the reply object, so a later send
					// reuses that object with its fields overwritten.
					if(contact == null){
						contact = new Contact();
					}
					contact.setContent(contentEdit.getText().toString());
					contact.setEmail(contentEditEmail.getText().toString());
					contact.setPhone(contentEditPhone.getText().toString());
					contact.setContactType(contactType);
					ProjectService.getProjectService().add(
							contact.sendContact(ContactFragment.this));
					// Ko hien thi ban phim
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
				    imm.hideSoftInputFromWindow(contentEditEmail.getWindowToken(), 0);
				    contentEdit.clearFocus();
				    contentEditEmail.clearFocus();
				    contentEditPhone.clearFocus();
					GAUtil.sendEvent("contact", "Touch", "Send Contact", 6001L);
					// Set after queuing, so taps made before a reply arrives send nothing.
					sendMessage = true;
				} else {
					sendMessage = false;
					DialogUtil.createErrorDialog(getActivity(), getActivity().getResources().getString(R.string.contact_input_title), getActivity().getResources().getString(R.string.contact_input_content)).show();
				}
			}
		});
		// Applies a type given by setContactType before the view existed. When the spinner was
		// present, setContactType already scheduled this, once: a later new view applies it again.
		if (isChangeSpinner == false){
			changeSpinner();
		}	
		isChangeSpinner = false;
		// Keeps this instance, with contactType, contact and sendMessage, across activity
		// re-creation.
		setRetainInstance(true);

		return v;
	}
	/**
	 * Posts a task that runs 500 ms later on the calling thread's looper, when the spinner from
	 * onCreateView exists. The listener is attached only inside that task, so user selections
	 * cannot change contactType before the first task runs. Each call posts a separate task.
	 */
	public void changeSpinner() { 
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				switch(contactType){
					case Request:
						spinner.setSelection(0, false);
						break;
					case Email:
						spinner.setSelection(1, false);
						break;
					case Feedback:
						spinner.setSelection(2, false);
						break;
					case Bug:
						spinner.setSelection(3, false);
						break;
					default:
						break;
				}
				spinner.setOnItemSelectedListener(ContactFragment.this);
			}
		}, 500);
	}
	public ArrayAdapter<CharSequence> getAdapter() {
		return adapter;
	}
	public void setAdapter(ArrayAdapter<CharSequence> adapter) {
		this.adapter = adapter;
	}
	/**
	 * Allows sending again at once, without the 700 ms wait used after a reply.
	 */
	public void dataDidFail(Request request) {
		sendMessage = false;
	}
	public void contactSendDidFetch(Request request) {
		contact = (Contact) request.getDataObject();
		
		// On "OK" it shows success and empties all three fields. Otherwise the message code picks
		// the error text: for example "1" gives the phone error, and unknown codes give an empty
		// message.
		if(contact.getStatus().equals("OK")){
			DialogUtil.createErrorDialog(getActivity(), getActivity().getResources().getString(R.string.contact_succ_title), getActivity().getResources().getString(R.string.contact_succ_content)).show();
			contentEdit.setText("");
			contentEditEmail.setText("");
			contentEditPhone.setText("");
		}
		else{
			String message = "";
			if(contact.getMessage().equals("0")){
				message = getString(R.string.contact_error_type);
			}
			else if(contact.getMessage().equals("1")){
				message = getString(R.string.contact_error_phone);
			}
			else if(contact.getMessage().equals("2")){
				// code 2 is shown without a message
			}
			else if(contact.getMessage().equals("3")){
				message = getString(R.string.contact_error_content);
			}
			DialogUtil.createErrorDialog(getActivity(), getActivity().getResources().getString(R.string.contact_err_title), message).show();
		}
		// Sending stays blocked for 700 ms after the reply's dialog is shown.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				sendMessage = false;
			}
		}, 700);
		
	}
	@Override
	public void onDetach() {
		super.onDetach();

		// Uses reflection to set the support Fragment's private child fragment manager field to
		// null after detach. A missing or inaccessible field is rethrown as RuntimeException.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	public void destroyFragment(){
		
	}
	
	public Spinner getSpinner() {
		return spinner;
	}
	public void setSpinner(Spinner spinner) {
		this.spinner = spinner;
	}
	public Constant.ScreenType getScreenType() {
		return screenType;
	}
	public void setScreenType(Constant.ScreenType screenType) {
		this.screenType = screenType;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The reverse of changeSpinner; any position beyond 3 leaves contactType unchanged.
		switch(position){
			case 0:
				contactType = Constant.ContactType.Request;
				break;
			case 1:
				contactType = Constant.ContactType.Email;
				break;
			case 2:
				contactType = Constant.ContactType.Feedback;
				break;
			case 3:
				contactType = Constant.ContactType.Bug;
				break;
			default:
				break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
		
	}
	public Constant.ContactType getContactType() {
		return contactType;
	}
	
	/**
	 * The type is stored in any case. With a spinner present, the selection is scheduled now;
	 * otherwise the next onCreateView applies it.
	 */
	public void setContactType(Constant.ContactType contactType) {
		this.contactType = contactType;
		if(spinner != null){
			isChangeSpinner = true;
			changeSpinner();
		}
		else{
			isChangeSpinner = false;
		}
	}
	public Button getSendButton() {
		return sendButton;
	}
	public void setSendButton(Button sendButton) {
		this.sendButton = sendButton;
	}
	public EditText getContentEditEmail() {
		return contentEditEmail;
	}
	public void setContentEditEmail(EditText contentEditEmail) {
		this.contentEditEmail = contentEditEmail;
	}
	public EditText getContentEdit() {
		return contentEdit;
	}
	public void setContentEdit(EditText contentEdit) {
		this.contentEdit = contentEdit;
	}
	public Contact getContact() {
		return contact;
	}
	public void setContact(Contact contact) {
		this.contact = contact;
	}
	
	

}
