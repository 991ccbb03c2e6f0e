-- Data of the stand-in backend (BackendStub). Times are relative to now, so the reports always see them.
CREATE TABLE employee(empid VARCHAR PRIMARY KEY, username VARCHAR, password VARCHAR, name VARCHAR, type VARCHAR,
    usertype VARCHAR, branch VARCHAR, manager VARCHAR, address VARCHAR, email VARCHAR, mobile VARCHAR, img VARCHAR);
CREATE TABLE calls(callid VARCHAR PRIMARY KEY, branch VARCHAR, empid VARCHAR, status VARCHAR, calltype VARCHAR,
    sdate TIMESTAMP, enddate TIMESTAMP, cname VARCHAR, caddress VARCHAR, ccity VARCHAR, cmobile VARCHAR,
    cemail VARCHAR, productcode VARCHAR, indetail VARCHAR, reason VARCHAR, pdesc VARCHAR, emodel VARCHAR,
    eserialno VARCHAR, edecription VARCHAR, img1 VARCHAR, img2 VARCHAR, img3 VARCHAR);
CREATE TABLE leaves(id INT AUTO_INCREMENT PRIMARY KEY, uid VARCHAR, leavetype VARCHAR, fromdate DATE, todate DATE,
    reason VARCHAR, status VARCHAR, mreason VARCHAR);
CREATE TABLE attendance(uid VARCHAR PRIMARY KEY, fd INT, hd INT, l INT, c INT, wo INT, cl INT, absent INT, ml INT,
    pl INT, lwp INT, h INT, working_days INT, casual INT, sick INT, earned INT, comp_off INT, carry_forward INT);
CREATE TABLE tokens(token VARCHAR PRIMARY KEY, received TIMESTAMP);

INSERT INTO employee VALUES
 ('M1', 'manager', 'manager123', 'Meera Shah', '4', 'Branch Manager', 'Pune', NULL, 'FC Road, Pune', 'meera@example.com', '9800000001', 'http://203.0.113.10/servicemanager/images/M1.png'),
 ('E1', 'amit', 'amit123', 'Amit Patil', '5', 'Service Engineer', 'Pune', 'M1', 'Kothrud, Pune', 'amit@example.com', '9800000011', 'http://203.0.113.10/servicemanager/images/E1.png'),
 ('E2', 'ravi', 'ravi123', 'Ravi Kumar', '5', 'Service Engineer', 'Pune', 'M1', 'Hadapsar, Pune', 'ravi@example.com', '9800000012', 'http://203.0.113.10/servicemanager/images/E2.png'),
 ('E3', 'sneha', 'sneha123', 'Sneha Joshi', '6', 'Sales Engineer', 'Pune', 'M1', 'Aundh, Pune', 'sneha@example.com', '9800000013', 'http://203.0.113.10/servicemanager/images/E3.png'),
 ('M2', 'vikram', 'vikram123', 'Vikram Singh', '4', 'Branch Manager', 'Mumbai', NULL, 'Andheri, Mumbai', 'vikram@example.com', '9800000002', 'http://203.0.113.10/servicemanager/images/M2.png'),
 ('E4', 'kiran', 'kiran123', 'Kiran Rao', '5', 'Service Engineer', 'Mumbai', 'M2', 'Dadar, Mumbai', 'kiran@example.com', '9800000014', 'http://203.0.113.10/servicemanager/images/E4.png');

INSERT INTO calls(callid, branch, empid, status, calltype, sdate, enddate, cname, caddress, ccity, cmobile, cemail,
    productcode, indetail, reason, pdesc, emodel, eserialno, edecription, img1, img2, img3) VALUES
 ('C101', 'Pune', 'E1', 'Pending', 'BD', DATEADD('HOUR', -5, CURRENT_TIMESTAMP), NULL, 'Sharma Clinic', 'Deccan, Pune', 'Pune', '9811100101', 'sharma@example.com', 'XR-200', 'X-ray unit does not start', 'Power failure', 'Unit dead after power cut', 'XR-200', 'SN-1001', 'Digital X-ray unit', '', '', ''),
 ('C102', 'Pune', 'E2', 'Pending', 'PM', DATEADD('HOUR', -10, CURRENT_TIMESTAMP), NULL, 'Lotus Hospital', 'Baner, Pune', 'Pune', '9811100102', 'lotus@example.com', 'US-50', 'Quarterly maintenance', 'Scheduled', 'Preventive maintenance due', 'US-50', 'SN-1002', 'Ultrasound scanner', '', '', ''),
 ('C103', 'Pune', 'E1', 'Accepted', 'PM', DATEADD('HOUR', -20, CURRENT_TIMESTAMP), NULL, 'City Labs', 'Camp, Pune', 'Pune', '9811100103', 'citylabs@example.com', 'AN-10', 'Calibration', 'Scheduled', 'Analyser calibration', 'AN-10', 'SN-1003', 'Blood analyser', '', '', ''),
 ('C104', 'Pune', 'E3', 'Process', 'PM', DATEADD('HOUR', -12, CURRENT_TIMESTAMP), NULL, 'Green Pharma', 'Wakad, Pune', 'Pune', '9811100104', 'green@example.com', 'CF-3', 'Filter change', 'Scheduled', 'Cold storage filter change', 'CF-3', 'SN-1004', 'Cold storage unit', '', '', ''),
 ('C105', 'Pune', 'E2', 'Pending', 'BD', DATEADD('HOUR', -60, CURRENT_TIMESTAMP), NULL, 'Sunrise Diagnostics', 'Kharadi, Pune', 'Pune', '9811100105', 'sunrise@example.com', 'CT-64', 'Scanner error E12', 'Hardware fault', 'Gantry error E12', 'CT-64', 'SN-1005', 'CT scanner', '', '', ''),
 ('C106', 'Pune', 'E3', 'Accepted', 'BD', DATEADD('HOUR', -80, CURRENT_TIMESTAMP), NULL, 'Metro Imaging', 'Viman Nagar, Pune', 'Pune', '9811100106', 'metro@example.com', 'MR-15', 'Cooling alarm', 'Hardware fault', 'Helium cooling alarm', 'MR-15', 'SN-1006', 'MRI system', '', '', ''),
 ('C107', 'Pune', 'E1', 'Process', 'BD', DATEADD('HOUR', -100, CURRENT_TIMESTAMP), NULL, 'Apex Care', 'Pimpri, Pune', 'Pune', '9811100107', 'apex@example.com', 'VM-8', 'Ventilator alarm', 'Sensor fault', 'Flow sensor alarm', 'VM-8', 'SN-1007', 'Ventilator', '', '', ''),
 ('C108', 'Pune', 'E1', 'Completed', 'BD', DATEADD('HOUR', -50, CURRENT_TIMESTAMP), DATEADD('HOUR', -30, CURRENT_TIMESTAMP), 'Nova Dental', 'Karve Nagar, Pune', 'Pune', '9811100108', 'nova@example.com', 'DC-2', 'Chair motor jammed', 'Motor fault', 'Dental chair motor jammed', 'DC-2', 'SN-1008', 'Dental chair', 'http://203.0.113.10/servicemanager/fsr/C108-1.png', 'http://203.0.113.10/servicemanager/fsr/C108-2.png', ''),
 ('C109', 'Pune', 'E2', 'Completed', 'BD', DATEADD('HOUR', -200, CURRENT_TIMESTAMP), DATEADD('HOUR', -100, CURRENT_TIMESTAMP), 'Prime Hospital', 'Swargate, Pune', 'Pune', '9811100109', 'prime@example.com', 'EC-1', 'ECG prints blank', 'Printer fault', 'ECG printer head', 'EC-1', 'SN-1009', 'ECG machine', 'http://203.0.113.10/servicemanager/fsr/C109-1.png', '', ''),
 ('C110', 'Pune', 'E2', 'Denied', 'PM', DATEADD('HOUR', -30, CURRENT_TIMESTAMP), NULL, 'Care Point', 'Bibwewadi, Pune', 'Pune', '9811100110', 'carepoint@example.com', 'US-50', 'Maintenance', 'Customer not available', 'Site closed', 'US-50', 'SN-1010', 'Ultrasound scanner', '', '', ''),
 ('C111', 'Pune', 'E3', 'Pending', 'PM', DATEADD('HOUR', -400, CURRENT_TIMESTAMP), NULL, 'Wellness Centre', 'Hinjewadi, Pune', 'Pune', '9811100111', 'wellness@example.com', 'TM-4', 'Treadmill service', 'Scheduled', 'Treadmill belt service', 'TM-4', 'SN-1011', 'Treadmill', '', '', ''),
 ('C112', 'Pune', 'E1', 'Completed', 'PM', DATEADD('HOUR', -600, CURRENT_TIMESTAMP), DATEADD('HOUR', -590, CURRENT_TIMESTAMP), 'Hope Clinic', 'Shivaji Nagar, Pune', 'Pune', '9811100112', 'hope@example.com', 'AN-10', 'Maintenance', 'Scheduled', 'Analyser maintenance', 'AN-10', 'SN-1012', 'Blood analyser', 'http://203.0.113.10/servicemanager/fsr/C112-1.png', 'http://203.0.113.10/servicemanager/fsr/C112-2.png', 'http://203.0.113.10/servicemanager/fsr/C112-3.png'),
 ('C201', 'Mumbai', 'E4', 'Pending', 'BD', DATEADD('HOUR', -3, CURRENT_TIMESTAMP), NULL, 'Harbour Clinic', 'Colaba, Mumbai', 'Mumbai', '9811100201', 'harbour@example.com', 'XR-200', 'No image', 'Detector fault', 'Detector gives no image', 'XR-200', 'SN-2001', 'Digital X-ray unit', '', '', '');

INSERT INTO leaves(uid, leavetype, fromdate, todate, reason, status, mreason) VALUES
 ('E1', 'Casual', DATEADD('DAY', -20, CURRENT_DATE), DATEADD('DAY', -19, CURRENT_DATE), 'Family function', 'GRANTED', ''),
 ('E1', 'Sick', DATEADD('DAY', -5, CURRENT_DATE), DATEADD('DAY', -5, CURRENT_DATE), 'Fever', 'PENDING', ''),
 ('E2', 'Earned', DATEADD('DAY', 10, CURRENT_DATE), DATEADD('DAY', 12, CURRENT_DATE), 'Vacation', 'PENDING', ''),
 ('E3', 'Casual', DATEADD('DAY', 3, CURRENT_DATE), DATEADD('DAY', 3, CURRENT_DATE), 'Personal work', 'PENDING', ''),
 ('E2', 'Comp Off', DATEADD('DAY', -40, CURRENT_DATE), DATEADD('DAY', -40, CURRENT_DATE), 'Worked on Sunday', 'GRANTED', ''),
 ('E4', 'Sick', DATEADD('DAY', -2, CURRENT_DATE), DATEADD('DAY', -1, CURRENT_DATE), 'Flu', 'PENDING', '');

INSERT INTO attendance VALUES
 ('M1', 20, 1, 0, 0, 4, 0, 0, 0, 0, 0, 1, 22, 8, 6, 12, 0, 3),
 ('E1', 18, 2, 1, 1, 4, 0, 1, 0, 0, 0, 1, 22, 8, 6, 12, 2, 4),
 ('E2', 19, 0, 2, 1, 4, 1, 1, 0, 0, 1, 1, 22, 8, 6, 12, 1, 0),
 ('E3', 21, 0, 0, 0, 4, 0, 0, 0, 0, 0, 1, 22, 8, 6, 12, 0, 2),
 ('M2', 20, 0, 0, 0, 4, 0, 1, 0, 0, 0, 1, 22, 8, 6, 12, 0, 0),
 ('E4', 17, 1, 0, 0, 4, 0, 2, 0, 2, 0, 1, 22, 8, 6, 12, 0, 1);
